/*
 * Data holder with public fields only: two int ids, plus Strings for type, description, amount,
 * image, dates, requester and the added approver details.
 */
package prius.com.sipl.Properties;

public class ReimbursementApprovalInfo {

    public int ReimbursementID;
    public int RequestID;
    public String ReimbursementType;
    public String Description;
    public String Amount;
    public String image;
    public String FromDate;
    public String FoDate;
    public String RequestDate;
    public String RequestBy;
    public String AddApprove;
    public String AddApproverEmployee;

}
