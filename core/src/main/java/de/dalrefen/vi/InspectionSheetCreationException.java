package de.dalrefen.vi;

/**
 * Thrown in case the factory method is unable to create an inspection sheet.
 * Mostly this happens when the underlying class could not be loaded.
 *
 */
public class InspectionSheetCreationException extends RuntimeException {

    /**
     * Initializes an InspectionSheetCreationException.
     *
     * @param outputType passed by the caller
     * @param cause original cause for that exception
     */
    public InspectionSheetCreationException( InspectionSheet.Output outputType, Exception cause ) {
        // The message names the enum constant, for example "Cannot create inspection sheet of type
        // FOP".
        super( "Cannot create inspection sheet of type " + outputType, cause );
    }
}
