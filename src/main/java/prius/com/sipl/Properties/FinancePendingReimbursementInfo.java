/*
 * Mutable record with public fields and no methods, holding three int ids, approver and rejection
 * details, and bill and cheque data, with every date kept as a String.
 */
package prius.com.sipl.Properties;

public class FinancePendingReimbursementInfo {
    public int ReImbursementID;
    public int REID;
    public int RequestID;
    public String Company;
    public String Employee;
    public String RequestType;
    public String TypeOfReImbursement;
    public String RefNo;
    public String RequestBy;
    public String PaymentType;
    public String Approver;
    public String ApprovedByReject;
    public String ApprovedByRejectedDate;
    public String AddApprover;
    public String AddApprovedByReject;
    public String AddApprovedByRejectedDate;
    public String RequestDate;
    public String BillNo;
    public String BillDate;
    public String ChequeNo;
    public String ChequeDate;
    /**
     * Amount is an int here, so it cannot hold a fractional sum, unlike the String Amount in
     * PendingReimbursementInfo.
     */
    public int Amount;
    public int Message;
    public String ReImbursementStatus;
}
