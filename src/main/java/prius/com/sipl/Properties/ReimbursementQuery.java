/*
 * Pairs a query text with who entered it, both as Strings.
 */
package prius.com.sipl.Properties;

public class ReimbursementQuery
{
    public String Query;
    public String EntryBy;
}
