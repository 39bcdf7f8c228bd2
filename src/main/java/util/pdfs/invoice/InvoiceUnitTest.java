/*
 * Entry point that builds one example invoice and writes its PDF.
 */
package util.pdfs.invoice;

public class InvoiceUnitTest{

    public static void main(String []args){
        InvoiceGeneratorExample invoiceGeneratorExample = new InvoiceGeneratorExample();
        invoiceGeneratorExample.generateInvoice();
    }
}
