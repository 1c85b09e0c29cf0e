/*
 * Mutable holder with public fields only: a display name, month and year numbers, and six integer
 * counts.
 */
package prius.com.sipl.Properties;

public class DashboardInfo {

    public String DispName;
    public int MONTH;
    public int YEAR;
    public int Pending;
    public int Rejected;
    public int ReadyToPay;
    public int ApproveAndPaid;
    public int ApproveAndNotPaid;
    public int Total;
}
