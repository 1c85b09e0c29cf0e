/*
 * Public-field record of one reimbursement request: int ids and an int Amount, with type,
 * requester, company, approver, description and all dates as Strings.
 */
package prius.com.sipl.Properties;

public class ReimbursementRequestDetailsInfo {

    public int RequestID;
    public int ReImbursementID;
    public String ReImbursementType;
    public String RequestBy;
    public String RequestType;
    public String RequestDate;
    public String Company;
    public String FromDate;
    public String ToDate;
    public String Approver;
    public String Description;
    public int Amount;
}
