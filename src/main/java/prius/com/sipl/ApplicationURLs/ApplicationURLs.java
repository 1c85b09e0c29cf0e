/*
 * Holds the web API endpoint addresses as string constants, each made by appending a service
 * method name to BASE_URL. Because every endpoint is built from BASE_URL, changing that one
 * constant moves all of them at once.
 */
package prius.com.sipl.ApplicationURLs;

public class ApplicationURLs {
    /**
     * Ends with a slash, so each endpoint below appends a bare method name with no separator of
     * its own. Without the slash, the method name would be joined onto the last path segment.
     */
    public static final String BASE_URL = "https://erp.example/Api/WebAPIServices/";

    /**
     * BASE_URL + "loginUser" gives the base address followed directly by loginUser. Since these
     * are static final joins of constants, each one is a constant expression fixed at compile
     * time.
     */
    public static final String LOGIN_URL = BASE_URL + "loginUser";
    public static final String CHANGE_PROFILE_PIC = BASE_URL + "changeProfilePic";
    public static final String GET_PROFILE_PIC = BASE_URL + "getProfilePic";
    public static final String UPDATE_USER_DEVICE_TOKEN = BASE_URL + "updateUserDeviceToken";
    public static final String CHANGE_PASSWORD_URL = BASE_URL + "changePassword";

    public static final String GET_DASHBOARD_DATA = BASE_URL + "getDashBoardData";
	public static final String GET_TransLog_For_Android=BASE_URL +"getTransLogForAndroid";

    /**
     * The reimbursement endpoints below use the same prefix. Each name is appended exactly as
     * written, keeping its mixed casing, as in getReImbursementQuery versus getReimbursementType.
     */
    public static final String SAVE_REIMBURSEMENT_ENTRY = BASE_URL + "reimbursementEntry";
    public static final String APPROVE_REJECT_REIMBURSEMENT = BASE_URL + "reimbursementApproveReject";
    public static final String GET_EMPLOYEE_LIST = BASE_URL + "getEmployeeList";
    public static final String FINANCE_PENDING_REIMBURSEMENT = BASE_URL + "financePendingReimbursement";
    public static final String CLOSE_REIMBURSEMENT_REQUEST = BASE_URL + "closeReimbursementRequest";
    public static final String GET_PENDING_REIMBURSEMENT_REQUEST = BASE_URL + "getPendingReimbursementRequest";
    public static final String GET_REIMBURSEMENT_APPROVAL = BASE_URL + "getReimbursementApproval";
    public static final String GET_REIMBURSEMENT_QUERY = BASE_URL + "getReImbursementQuery";
    public static final String ASSIGN_ADDITIONAL_APPROVAL = BASE_URL + "assignAdditionalApproval";
    public static final String SAVE_REIMBURSEMENT_QUERY = BASE_URL + "insertReImbursementQuery";
    public static final String GET_REIMBURSEMENT_TYPE = BASE_URL + "getReimbursementType";
    public static final String SAVE_UPLOAD_REIMBURSEMENT = BASE_URL + "uploadReImbursement";
    public static final String GET_REIMBURSEMENT_REQUEST = BASE_URL + "getReImbursementRequest";
    public static final String DELETE_REIMBURSEMENT = BASE_URL + "deleteReimbursement";
    public static final String GET_REIMBURSEMENT_IMAGE = BASE_URL + "getReImbursementImage";
    public static final String GET_REIMBURSEMENT_IMAGE_DETAIL = BASE_URL + "getReImbursementImageDetail";
    public static final String GET_REIMBURSEMENT_DETAIL = BASE_URL + "getReImbursementDetail";
    public static final String GET_SEARCH_ITEM_BY_NAME = BASE_URL + "getSearchItemByName";
    public static final String GET_STATUS_MASTER = BASE_URL + "getStatusMaster";
    public static final String GET_REIMBURSEMENT_FOR_EDIT = BASE_URL + "getReimbursementForEdit";
    public static final String GET_REIMBURSEMENT_REQUEST_FILTER = BASE_URL + "getReImbursementRequestFilter";
    public static final String SEARCH_BY_NAME_OR_TYPE = BASE_URL + "getReimbursementApprovalByNameOrType";
}
