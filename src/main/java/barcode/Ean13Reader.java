/*
 * Pins the code length to 13 for the EAN base reader.
 */
package barcode;

public abstract class Ean13Reader extends EanBaseReader {
    @Override
    public int getCodeLength() {
        return 13;
    }
}
