/*
 * Row of a request list with public fields only; alongside the request data it carries
 * TotalRecord, RowNumber and PageSize counters.
 */
package prius.com.sipl.Properties;

public class ReimbursementViewRequest {
    public int ReImbursementID;
    public int RequestID;
    public int CreatedBy;
    public String Company;
    public String CreatedDate;
    public String RequestDate;
    public String Employee;
    public String RequestBy;
    public String TypeofReImbursement;
    public String ReImbursementStatus;
    /**
     * IsApproved and IsRejected are ints, not booleans.
     */
    public int IsApproved;
    public int IsRejected;
    public int Amount;
    /**
     * REID and TotalRecord are doubles, while the other ids and counters are ints.
     */
    public double REID;
    public double TotalRecord;
    public int RowNumber;
    public int PageSize;
}
