/*
 * Two String fields that pair a page value with a name search term.
 */
package prius.com.sipl.Properties;

public class ReimbursementEntrySearchInfo {

    public String page;
    public String searchByName;
}
