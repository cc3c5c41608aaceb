<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the XHTML page of the inspection sheet (de.dalrefen.vi.html.XHTMLSheetBuilder) into XSL-FO for an A4 PDF. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:h="http://www.w3.org/1999/xhtml" xmlns:fo="http://www.w3.org/1999/XSL/Format">

	<xsl:template match="/h:html">
		<fo:root font-family="Helvetica" font-size="9pt" language="{@lang}">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<xsl:apply-templates select="h:body/*"/>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>

	<xsl:template match="h:h1">
		<fo:block font-size="16pt" font-weight="bold" space-after="6pt"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="h:h2">
		<fo:block font-size="12pt" font-weight="bold" space-before="12pt" space-after="4pt" keep-with-next.within-page="always"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="h:h3">
		<fo:block font-size="10pt" font-weight="bold" space-before="8pt" space-after="3pt" keep-with-next.within-page="always"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="h:h4">
		<fo:block font-weight="bold" space-before="3pt" keep-with-next.within-page="always"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="h:div">
		<fo:block start-indent="from-parent(start-indent) + 4mm"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="h:ul">
		<fo:block start-indent="from-parent(start-indent) + 4mm"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="h:li">
		<fo:block space-after="1pt"><xsl:apply-templates/></fo:block>
	</xsl:template>

	<xsl:template match="h:table">
		<fo:table table-layout="fixed" width="100%" space-after="3pt">
			<xsl:choose>
				<xsl:when test="h:tr[1]/h:td">
					<!-- caption and value -->
					<fo:table-column column-width="proportional-column-width(1)"/>
					<fo:table-column column-width="proportional-column-width(3)"/>
				</xsl:when>
				<xsl:otherwise>
					<xsl:for-each select="h:tr[1]/h:th">
						<fo:table-column column-width="proportional-column-width(1)"/>
					</xsl:for-each>
				</xsl:otherwise>
			</xsl:choose>
			<fo:table-body start-indent="0">
				<xsl:apply-templates/>
			</fo:table-body>
		</fo:table>
	</xsl:template>

	<xsl:template match="h:tr">
		<fo:table-row><xsl:apply-templates/></fo:table-row>
	</xsl:template>

	<xsl:template match="h:th">
		<fo:table-cell padding="1pt"><fo:block font-weight="bold"><xsl:apply-templates/></fo:block></fo:table-cell>
	</xsl:template>

	<xsl:template match="h:td">
		<fo:table-cell padding="1pt"><fo:block><xsl:apply-templates/></fo:block></fo:table-cell>
	</xsl:template>

	<xsl:template match="h:span[starts-with(@class, 'signal ')]">
		<xsl:variable name="light" select="substring-after(@class, 'signal ')"/>
		<!-- Symbol has the glyphs that Helvetica lacks, e.g. the check of a green signal. -->
		<fo:inline font-family="Helvetica, Symbol" font-weight="normal" color="white" padding-start="2pt" padding-end="2pt">
			<xsl:attribute name="background-color">
				<xsl:choose>
					<xsl:when test="$light = 'green'">#2e7d32</xsl:when>
					<xsl:when test="$light = 'yellow'">#f9a825</xsl:when>
					<xsl:when test="$light = 'red'">#c62828</xsl:when>
					<xsl:otherwise>#9e9e9e</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:apply-templates/>
		</fo:inline>
		<xsl:text> </xsl:text>
	</xsl:template>
</xsl:stylesheet>
