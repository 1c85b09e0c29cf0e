/*
 * Links an image detail id to request and reimbursement ids, with its entry date as a String.
 */
package prius.com.sipl.Properties;

public class ReimbursementImageDetail {

    public int ImageDetailID;
    public int RequestID;
    public int ReimbursementID;
    public String EntryDate;
}
