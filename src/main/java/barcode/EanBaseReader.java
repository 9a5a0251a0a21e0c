/*
 * Base for UPC/EAN readers that report their code length.
 */
package barcode;

public abstract class EanBaseReader extends UpcEanReader {
    public abstract int getCodeLength();
}
