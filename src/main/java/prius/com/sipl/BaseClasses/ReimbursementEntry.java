/*
 * Drives the reimbursement entry form and the list of entries waiting in the user's open request.
 * onCreateView binds the views, wires the click and spinner listeners and starts two Volley GETs.
 * The type list's reply also starts any handed-over edit; the pending entries' reply sets
 * requestID and shows the list. Save posts every field with Base64 pictures and PDFs, and save,
 * delete and send each reload the pending list afterwards. isEditable and the adapter's static
 * reimbursementIDEntry decide between adding and updating, and onStop cancels every request by the
 * shared tag.
 */
package prius.com.sipl.BaseClasses;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import prius.com.sipl.AdapterPackage.ReimbursementEntryDetailRecyclerAdapter;
import prius.com.sipl.AdapterPackage.ReimbursementPdfRecyclerAdapter;
import prius.com.sipl.Application.Application;
import prius.com.sipl.ApplicationURLs.ApplicationURLs;
import prius.com.sipl.Helper.AlertDialogManager;
import prius.com.sipl.Helper.BitmapFactoryClass;
import prius.com.sipl.Helper.ConnectionDetector;
import prius.com.sipl.Helper.DatePickerManager;
import prius.com.sipl.Helper.ImageCaptureClass;
import prius.com.sipl.Helper.VolleyErrorList;
import prius.com.sipl.IPriusInterfaces.ICustomClickListener;
import prius.com.sipl.Properties.Messages;
import prius.com.sipl.Properties.PendingReimbursementInfo;
import prius.com.sipl.R;
import prius.com.sipl.SharedPreferencesManager.SharedPreferenceManager;

/**
 * Get Reimbursement screen: fills one entry (with pictures and PDFs), saves it into the open
 * request, lists that request's pending entries with edit and delete, and sends the request on.
 * Saved with the action_Save menu item; sent with btnSendRequest.
 */
@RuntimePermissions
public class ReimbursementEntry extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and onStart only, since the adapters also build throwaway instances.
     */
    public static ReimbursementEntry instance;
    @InjectView(R.id.txtCompanyName)
    public EditText txtCompanyName;
    @InjectView(R.id.txtEmployeeName)
    public EditText txtEmployeeName;
    @InjectView(R.id.spinnerReimbursementType)
    public Spinner spinnerReimbursementType;
    @InjectView(R.id.spinnerRequestType)
    public Spinner spinnerRequestType;
    @InjectView(R.id.txtBillNo)
    public EditText txtBillNo;
    @InjectView(R.id.txtBillDate)
    public EditText txtBillDate;
    @InjectView(R.id.txtFromDate)
    public EditText txtFromDate;
    @InjectView(R.id.txtToDate)
    public EditText txtToDate;
    @InjectView(R.id.txtAmount)
    public EditText txtAmount;
    @InjectView(R.id.txtDescription)
    public EditText txtDescription;
    @InjectView(R.id.btnBrowse)
    public AppCompatButton btnBrowse;
    @InjectView(R.id.btnCamera)
    public AppCompatButton btnCamera;
    @InjectView(R.id.llImages)
    public LinearLayout llImages;
    @InjectView(R.id.btnBrowsePDF)
    public AppCompatButton btnBrowsePDF;
    @InjectView(R.id.rvPDF)
    public RecyclerView rvPDF;
    @InjectView(R.id.llPendingEntries)
    public LinearLayout llPendingEntries;
    @InjectView(R.id.rvPendingEntries)
    public RecyclerView rvPendingEntries;
    @InjectView(R.id.btnSendRequest)
    public AppCompatButton btnSendRequest;

    /**
     * True while the form holds an existing entry; Save then sends
     * ReimbursementEntryDetailRecyclerAdapter.reimbursementIDEntry instead of "0".
     */
    public boolean isEditable;
    /**
     * Entry handed over by Pending Queries through the "EDIT" preferences. It is loaded once the
     * reimbursement types are in the spinner.
     */
    String editReimbursementID;
    /**
     * ID of the open request, copied from the first pending row and sent by
     * closeReimbursementRequest. It stays 0 until a list with rows arrives, and keeps its last
     * value when the list later empties.
     */
    int requestID;
    String tag_string_req = "ReimbursementEntry";
    /**
     * Index 0 is a prompt that validate rejects. The chosen label itself is sent as RequestType,
     * and an edit load selects a row by the same label.
     */
    String[] requestTypes = {"Select Request Type", "Reimbursement", "Part of Salary"};
    /**
     * Maps each type name shown in the spinner to its ID for the save. Since the keys are names,
     * two types with one name keep only the ID put last.
     */
    HashMap<String, String> reimbursementTypeHash = new HashMap<>();
    ArrayAdapter<String> typeAdapter;
    ArrayAdapter<String> requestTypeAdapter;
    /**
     * Paths of attached pictures in the order added; the upload numbers them Image0, Image1 and so
     * on, and clearForm empties the list together with the thumbnails.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Content URIs chosen in the PDF picker, shared by reference with pdfAdapter. Their bytes are
     * read only when the save builds its parameters.
     */
    List<Uri> pdfList = new ArrayList<>();
    ReimbursementPdfRecyclerAdapter pdfAdapter;
    List<PendingReimbursementInfo> pendingList = new ArrayList<>();
    ReimbursementEntryDetailRecyclerAdapter pendingAdapter;
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;
    DatePickerManager datePickerManager;
    ProgressDialog progressDialog;
    /**
     * True from onCreateView or onStart until onPause or onStop; showDialog opens a progress
     * dialog only while it is true.
     */
    boolean isActivityOnFront;
    /**
     * Request codes that onActivityResult switches on to tell gallery, camera and PDF results
     * apart.
     */
    private static final int RESULT_LOAD_PIC = 999;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 900;
    private static final int RESULT_LOAD_PDF = 901;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Camera output target, set in captureImage just before launch; onActivityResult takes the
     * picture's path from here, not from the returned intent.
     */
    private Uri fileUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimbursement_entry, container, false);
        ButterKnife.inject(this, view);
        instance = this;
        isActivityOnFront = true;
        // Without this, onCreateOptionsMenu is never called for this fragment, and the Save item
        // never appears.
        setHasOptionsMenu(true);
        alertDialogManager = new AlertDialogManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        datePickerManager = new DatePickerManager(getActivity());

        // The company and employee boxes act as buttons: a tap opens the search dialog for that
        // field through onClick.
        txtCompanyName.setOnClickListener(this);
        txtEmployeeName.setOnClickListener(this);
        txtBillDate.setOnClickListener(this);
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        btnBrowse.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnBrowsePDF.setOnClickListener(this);
        btnSendRequest.setOnClickListener(this);

        requestTypeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, requestTypes);
        requestTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerRequestType.setAdapter(requestTypeAdapter);
        // Hides and empties txtAmount whenever Part of Salary is chosen, and shows it for any
        // other row, the prompt included.
        spinnerRequestType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A "Part of Salary" request carries no amount.
                if (isPartOfSalary()) {
                    // Emptying the box as well keeps an earlier amount from reappearing if the
                    // user switches back to another type.
                    txtAmount.setText("");
                    txtAmount.setVisibility(View.GONE);
                } else {
                    txtAmount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // pdfAdapter shares pdfList, so onActivityResult and clearForm only change the list and
        // notify.
        pdfAdapter = new ReimbursementPdfRecyclerAdapter(getActivity(), pdfList);
        rvPDF.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPDF.setAdapter(pdfAdapter);
        // Stays hidden until getPendingReimbursementRequest finds at least one row.
        llPendingEntries.setVisibility(View.GONE);

        // Pending Queries' Edit leaves its target here. It is cleared when its load starts, since
        // the bottom tab selected after it swaps in a second instance at once.
        SharedPreferences editPref = getActivity().getSharedPreferences("EDIT", Context.MODE_PRIVATE);
        // Only a hand-over marked as coming from PendingQueries is taken; any other FromPage, or
        // none, leaves editReimbursementID null.
        if ("PendingQueries".equals(editPref.getString("FromPage", ""))) {
            editReimbursementID = editPref.getString("ReimbursementID", null);
        }

        // The two replies may arrive in either order; the edit load waits only on the type list.
        getReimbursementType();
        getPendingReimbursementRequest();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCompanyName:
                openSearchDialog("CompanyName");
                break;
            case R.id.txtEmployeeName:
                openSearchDialog("EmployeeName");
                break;
            case R.id.txtBillDate:
                datePickerManager.getCurrentDatePickDialog(txtBillDate);
                break;
            case R.id.txtFromDate:
                datePickerManager.getCurrentDatePickDialog(txtFromDate);
                break;
            case R.id.txtToDate:
                datePickerManager.getDat(txtFromDate, txtToDate);
                break;
            case R.id.btnBrowse:
                // PermissionsDispatcher calls browsePic once READ_EXTERNAL_STORAGE is granted, and
                // otherwise one of the rationale, denied or never-ask handlers below.
                ReimbursementEntryPermissionsDispatcher.browsePicWithCheck(this);
                break;
            case R.id.btnCamera:
                // The same for the camera, which needs both CAMERA and WRITE_EXTERNAL_STORAGE.
                ReimbursementEntryPermissionsDispatcher.captureImageWithCheck(this);
                break;
            case R.id.btnBrowsePDF:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // PDFs come through ACTION_GET_CONTENT with no permission check, and the returned
                // content URI is kept as it is.
                intent.setType("application/pdf");
                startActivityForResult(intent, RESULT_LOAD_PDF);
                break;
            case R.id.btnSendRequest:
                // Only entries already saved to the open request go out; unsaved text in the form
                // is not sent.
                closeReimbursementRequest();
                break;
        }
    }

    public void openSearchDialog(String act) {
        ReimbursementEntryDialogFragment dialogFragment = new ReimbursementEntryDialogFragment();
        Bundle param = new Bundle();
        // ACT names the field to search, "CompanyName" or "EmployeeName".
        param.putString("ACT", act);
        dialogFragment.setArguments(param);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "DialogFragment");
    }

    public boolean isPartOfSalary() {
        // Compares the selected label rather than its index, and the position test keeps the
        // prompt row out.
        return spinnerRequestType.getSelectedItemPosition() > 0 && spinnerRequestType.getSelectedItem().toString().equals("Part of Salary");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false when validation fails reports the event as not handled; other items go
        // to the superclass.
        boolean bReturn = true;
        switch (item.getItemId()) {
            case R.id.action_Save:
                if (validate()) {
                    saveReimbursementEntry();
                } else {
                    bReturn = false;
                }
                break;
            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }
        return bReturn;
    }

    /**
     * Toasts the first missing value. The amount is only required when the request is not
     * "Part of Salary".
     */
    public boolean validate() {
        // The checks run top to bottom and stop at the first failure, so only one toast shows.
        // With both Bill No and Description empty, only "Please fill Bill No" appears, and that
        // box takes focus.
        boolean valid = false;
        if (txtCompanyName.getText().toString().trim().isEmpty()) {
            Application.showToast("Please select Company Name");
        } else if (txtEmployeeName.getText().toString().trim().isEmpty()) {
            Application.showToast("Please select Employee Name");
        } else if (spinnerReimbursementType.getSelectedItemPosition() <= 0) {
            Application.showToast("Please select Reimbursement Type");
        } else if (spinnerRequestType.getSelectedItemPosition() <= 0) {
            Application.showToast("Please select Request Type");
        } else if (txtBillNo.getText().toString().trim().isEmpty()) {
            Application.showToast("Please fill Bill No");
            txtBillNo.requestFocus();
        } else if (txtBillDate.getText().toString().trim().isEmpty()) {
            Application.showToast("Please select Bill Date");
        } else if (txtFromDate.getText().toString().trim().isEmpty()) {
            Application.showToast("Please select From Date");
        } else if (txtToDate.getText().toString().trim().isEmpty()) {
            Application.showToast("Please select To Date");
        } else if (!isPartOfSalary() && txtAmount.getText().toString().trim().isEmpty()) {
            Application.showToast("Please fill Amount");
            txtAmount.requestFocus();
        } else if (txtDescription.getText().toString().trim().isEmpty()) {
            Application.showToast("Please fill Description");
            txtDescription.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    public void clearForm() {
        // Resets isEditable so the next save sends "0" and creates a new entry; requestID and the
        // pending list are left as they are.
        isEditable = false;
        txtCompanyName.setText("");
        txtEmployeeName.setText("");
        // Back on the prompt row, isPartOfSalary is false, so the request type listener shows
        // txtAmount again.
        spinnerReimbursementType.setSelection(0);
        spinnerRequestType.setSelection(0);
        txtBillNo.setText("");
        txtBillDate.setText("");
        txtFromDate.setText("");
        txtToDate.setText("");
        txtAmount.setText("");
        txtDescription.setText("");
        imagePaths.clear();
        llImages.removeAllViews();
        pdfList.clear();
        pdfAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the type spinner like the search dialog does, then loads an entry handed over by
     * Pending Queries, so its type can be selected.
     */
    public void getReimbursementType() {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            StringRequest request = new StringRequest(Request.Method.GET, ApplicationURLs.GET_REIMBURSEMENT_TYPE, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null && !response.equals("")) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // One slot more than the reply for the prompt: a reply with three
                            // types gives a four-row spinner, with type i at row i + 1.
                            String[] spinnerArray = new String[jsonArray.length() + 1];
                            spinnerArray[0] = "Select Reimbursement Type";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Filled on every reply without clearing, so a reload keeps names
                                // from earlier replies as well.
                                reimbursementTypeHash.put(jsonObject.getString("ReImbursementType"), jsonObject.getString("ReImbursementTypeID"));
                                spinnerArray[i + 1] = jsonObject.getString("ReImbursementType");
                            }
                            typeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
                            typeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            spinnerReimbursementType.setAdapter(typeAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when the body was empty or unparsable. typeAdapter may then still
                    // be null, and the edit loads without a type selected.
                    if (editReimbursementID != null) {
                        getActivity().getSharedPreferences("EDIT", Context.MODE_PRIVATE).edit().clear().apply();
                        // Same order as the list's Edit: flag and ID first, then the request.
                        isEditable = true;
                        ReimbursementEntryDetailRecyclerAdapter.reimbursementIDEntry = Integer.parseInt(editReimbursementID);
                        getReimbursementForEdit(editReimbursementID, "PendingQueries");
                        // Nulled so a later type reply on this same instance does not load the
                        // entry a second time.
                        editReimbursementID = null;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            });
            Application.getInstance().addToRequestQueue(request, tag_string_req);
        }
    }

    /**
     * Lists the pending entries of the open request below the form. The send button goes with
     * them and is hidden when there are none.
     */
    public void getPendingReimbursementRequest() {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_PENDING_REIMBURSEMENT_REQUEST, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared before parsing, so an empty body or an Error reply ends with the
                    // section hidden.
                    pendingList.clear();
                    try {
                        if (response != null && !response.equals("")) {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() != 0 && !jsonArray.getJSONObject(0).has("Error")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    PendingReimbursementInfo info = new PendingReimbursementInfo();
                                    info.RequestID = jsonObject.getInt("RequestID");
                                    info.ReImbursementID = jsonObject.getInt("ReImbursementID");
                                    info.Employee = jsonObject.getString("Employee");
                                    info.CompanyName = jsonObject.getString("CompanyName");
                                    info.RequestDate = jsonObject.getString("RequestDate");
                                    info.ReImbursementType = jsonObject.getString("ReImbursementType");
                                    info.RequestType = jsonObject.getString("RequestType");
                                    info.BillDate = jsonObject.getString("BillDate");
                                    info.FromDate = jsonObject.getString("FromDate");
                                    info.ToDate = jsonObject.getString("ToDate");
                                    info.Amount = jsonObject.getString("Amount");
                                    info.Description = jsonObject.getString("Description");
                                    pendingList.add(info);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pendingList.size() > 0) {
                        // The open request's ID is taken from the first row.
                        requestID = pendingList.get(0).RequestID;
                        rvPendingEntries.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // A new adapter per reply over the same pendingList; its rows lead to the
                        // edit and delete calls in this fragment.
                        pendingAdapter = new ReimbursementEntryDetailRecyclerAdapter(getActivity(), pendingList);
                        rvPendingEntries.setAdapter(pendingAdapter);
                        llPendingEntries.setVisibility(View.VISIBLE);
                    } else {
                        llPendingEntries.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is passed to VolleyErrorList but nothing is shown, and the section
                    // keeps whatever it showed before.
                    VolleyErrorList.getVolleyErrorStatus(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // The employee code and login ID come from shared preferences when Volley
                    // sends the request.
                    headers.put("Ecode", SharedPreferenceManager.getEmpCode(getActivity()));
                    headers.put("CreatedBy", SharedPreferenceManager.getLoginID(getActivity()));
                    return headers;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * Sends the form, with pictures and PDFs as Base64 form fields. An edited entry keeps its ID,
     * so the server updates it instead of adding one.
     */
    public void saveReimbursementEntry() {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            // The progress dialog blocks the form while the save is in flight, and both listeners
            // close it first.
            showDialog();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationURLs.SAVE_REIMBURSEMENT_ENTRY, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    try {
                        if (response != null && !response.equals("")) {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() != 0) {
                                JSONObject reply = jsonArray.getJSONObject(0);
                                // Only a reply with Res "1" and no Error clears the form; with any
                                // other answer the input stays for another try. A reply with
                                // neither Error nor Res makes getString throw, and the catch then
                                // skips the alert and the reload.
                                if (!reply.has("Error") && reply.getString("Res").equalsIgnoreCase("1")) {
                                    clearForm();
                                }
                                alertDialogManager.showDialog(Messages.SAVE_REIMBURSEMENT_TITLE, resultMessage(reply), true, null, null);
                                // Reloaded so a newly opened request, its ID and the saved entry
                                // show below the form.
                                getPendingReimbursementRequest();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Example: editing entry 57 sends "57", while a new entry sends "0", whatever
                    // reimbursementIDEntry holds.
                    params.put("ReImbursementID", isEditable ? String.valueOf(ReimbursementEntryDetailRecyclerAdapter.reimbursementIDEntry) : "0");
                    params.put("RequestBy", SharedPreferenceManager.getEmpCode(getActivity()));
                    params.put("CreatedBy", SharedPreferenceManager.getLoginID(getActivity()));
                    params.put("CompanyName", txtCompanyName.getText().toString().trim());
                    // Keeps the text before the first colon: "E123:Name" sends "E123", and text
                    // without a colon is sent whole.
                    params.put("EmployeeECode", txtEmployeeName.getText().toString().trim().split(":")[0]);
                    // The ID is looked up by the selected label. validate has already ruled out
                    // the prompt row, which has no key in the map.
                    params.put("ReImbursementTypeID", reimbursementTypeHash.get(spinnerReimbursementType.getSelectedItem().toString()));
                    params.put("RequestType", spinnerRequestType.getSelectedItem().toString());
                    params.put("BillNo", txtBillNo.getText().toString().trim());
                    params.put("BillDate", txtBillDate.getText().toString().trim());
                    params.put("FromDate", txtFromDate.getText().toString().trim());
                    params.put("ToDate", txtToDate.getText().toString().trim());
                    // Part of Salary sends an empty Amount.
                    params.put("Amount", isPartOfSalary() ? "" : txtAmount.getText().toString().trim());
                    params.put("Description", txtDescription.getText().toString().trim());
                    // Each count is followed by one field per item: with two pictures, ImageCount
                    // is "2", followed by Image0 and Image1.
                    params.put("ImageCount", String.valueOf(imagePaths.size()));
                    for (int i = 0; i < imagePaths.size(); i++) {
                        // Volley calls getParams when it builds the body on its network thread, so
                        // the pictures are downsampled and Base64-encoded there, at send time.
                        params.put("Image" + i, BitmapFactoryClass.ByteToBase64StringConversion(BitmapFactoryClass.decodeSampledBitmapFromResourceForUpload(imagePaths.get(i))));
                    }
                    params.put("PDFCount", String.valueOf(pdfList.size()));
                    for (int i = 0; i < pdfList.size(); i++) {
                        // PDF bytes go through the same Base64 helper as the pictures.
                        params.put("PDF" + i, BitmapFactoryClass.ByteToBase64StringConversion(readPdf(pdfList.get(i))));
                    }
                    return params;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * What a save, delete or send reply says: its Msg when Res is "1", its Error text, or else a
     * request to try again.
     */
    private String resultMessage(JSONObject reply) throws JSONException {
        // Error wins over Res. A missing Res or Msg makes getString throw, and each caller's catch
        // then skips its message.
        if (reply.has("Error")) {
            return reply.getString("Error");
        }
        return reply.getString("Res").equalsIgnoreCase("1") ? reply.getString("Msg") : "Please try again.";
    }

    /**
     * Loads the whole document into memory.
     */
    public byte[] readPdf(Uri uri) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at end of stream, so a 10,000-byte file might take reads of 4096,
            // 4096 and 1808 bytes. On an IOException the bytes read so far are returned, or an
            // empty array if none were read.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    /**
     * Loads one entry into the form. The callers set isEditable and reimbursementIDEntry first.
     */
    public void getReimbursementForEdit(final String reimbursementID, final String from) {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            showDialog();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.GET_REIMBURSEMENT_FOR_EDIT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    try {
                        if (response != null && !response.equals("")) {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() != 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (!jsonObject.has("Error")) {
                                    txtCompanyName.setText(jsonObject.getString("CompanyName"));
                                    txtEmployeeName.setText(jsonObject.getString("Employee"));
                                    // typeAdapter is null until the type list has loaded, and the
                                    // type row is then left unselected.
                                    if (typeAdapter != null) {
                                        spinnerReimbursementType.setSelection(typeAdapter.getPosition(jsonObject.getString("ReImbursementType")));
                                    }
                                    // requestTypeAdapter is set in onCreateView, before any
                                    // request starts.
                                    spinnerRequestType.setSelection(requestTypeAdapter.getPosition(jsonObject.getString("RequestType")));
                                    txtBillNo.setText(jsonObject.getString("BillNo"));
                                    txtBillDate.setText(jsonObject.getString("BillDate"));
                                    txtFromDate.setText(jsonObject.getString("FromDate"));
                                    txtToDate.setText(jsonObject.getString("ToDate"));
                                    // getString would turn a JSON null into the text "null", so a
                                    // null amount becomes an empty box instead.
                                    txtAmount.setText(jsonObject.isNull("Amount") ? "" : jsonObject.getString("Amount"));
                                    txtDescription.setText(jsonObject.getString("Description"));
                                } else {
                                    Application.showToast(jsonObject.getString("Error"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("ReImbursementID", reimbursementID);
                    return headers;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * Called after the user confirmed in the pending list; the list is reloaded afterwards.
     */
    public void deleteReimbursement(final String reimbursementID) {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.DELETE_REIMBURSEMENT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null && !response.equals("")) {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() != 0) {
                                // Delete shows its result as a toast, not an alert.
                                Application.showToast(resultMessage(jsonArray.getJSONObject(0)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list is reloaded after any reply, even an unparsable one, but not after
                    // a network error.
                    getPendingReimbursementRequest();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("ReImbursementID", reimbursementID);
                    headers.put("CreatedBy", SharedPreferenceManager.getLoginID(getActivity()));
                    return headers;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    /**
     * Sends the open request, with all its pending entries, for approval.
     */
    public void closeReimbursementRequest() {
        if (!connectionDetector.isConnectingToInternet()) {
            alertDialogManager.showDialog(Messages.InternetConnectionTitle, Messages.InternetConnectionMessage, true, null, null);
        } else {
            showDialog();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationURLs.CLOSE_REIMBURSEMENT_REQUEST, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    try {
                        if (response != null && !response.equals("")) {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() != 0) {
                                alertDialogManager.showDialog(Messages.SAVE_REIMBURSEMENT_TITLE, resultMessage(jsonArray.getJSONObject(0)), true, null, null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // As with delete, the reload follows every reply but not a network error.
                    getPendingReimbursementRequest();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    Application.showToast(VolleyErrorList.getVolleyErrorStatus(error));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Ecode", SharedPreferenceManager.getEmpCode(getActivity()));
                    headers.put("CreatedBy", SharedPreferenceManager.getLoginID(getActivity()));
                    // requestID comes from the last pending list, and is 0 if no rows have arrived
                    // yet.
                    headers.put("RequestID", String.valueOf(requestID));
                    return headers;
                }
            };
            Application.getInstance().addToRequestQueue(stringRequest, tag_string_req);
        }
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void browsePic() {
        // ACTION_PICK on the external images returns a MediaStore URI, which onActivityResult
        // turns into a file path.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_PIC);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output URI is fixed before launch and kept in fileUri, because the result is matched
        // to it later.
        fileUri = new ImageCaptureClass().getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and camera returns come back here with a non-OK code and add nothing.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                // Only a file that exists on disk is attached.
                if (new File(fileUri.getPath()).exists()) {
                    addPicture(fileUri.getPath());
                }
                break;
            case RESULT_LOAD_PIC:
                try {
                    // The picked URI is resolved to a file path through the DATA column. Any
                    // failure, such as no row or no such column, is caught and the picture
                    // skipped.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    addPicture(picturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RESULT_LOAD_PDF:
                // The URI is kept unopened; readPdf opens it at save time.
                pdfList.add(data.getData());
                pdfAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Keeps the path for the upload and shows a thumbnail of it.
     */
    public void addPicture(String picturePath) {
        // The path is kept for the upload, while a downsampled copy becomes the thumbnail.
        imagePaths.add(picturePath);
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageBitmap(BitmapFactoryClass.decodeSampledBitmapFromResource(picturePath, BitmapFactoryClass.REQUIRE_WIDTH, BitmapFactoryClass.REQUIRE_HEIGHT));
        imageView.setBackgroundResource(R.drawable.imageborder);
        // Each thumbnail is 200 by 200 pixels, added after the earlier ones in llImages.
        llImages.addView(imageView, new LinearLayout.LayoutParams(200, 200));
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleForExternalStorage(final PermissionRequest request) {
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.EXTERNAL_STORAGE_PERMISSION_RATIONAL, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                // proceed asks the system again; cancel below leads to the denied handler.
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedForReadExternalStorage() {
        Application.showToast(Messages.EXTERNAL_STORAGE_PERMISSION_DENIED);
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showNeverAskForReadExternalStorage() {
        // Once never ask again is set, the system no longer shows its prompt, so this dialog
        // offers the app's settings page instead.
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.EXTERNAL_STORAGE_PERMISSION_DENIED_NEVER_ASK_AGAIN, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                openAppSettings();
            }
        }, null);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.CAMERA_PERMISSION_RATIONAL, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        Application.showToast(Messages.CAMERA_DENIED);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        alertDialogManager.showDialog(Messages.PERMISSION, Messages.CAMERA_DENIED_NEVER_ASK_AGAIN, true, new ICustomClickListener() {
            @Override
            public void onClick() {
                openAppSettings();
            }
        }, null);
    }

    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data is a package URI naming this app, which opens its details screen in Settings.
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher run browsePic, captureImage or one of the handlers above
        // once the user answers.
        ReimbursementEntryPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showDialog() {
        // Skipped while paused or stopped; dismissDialog's checks then find no new dialog to
        // close.
        if (isActivityOnFront) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reclaims the static reference each time this fragment starts again.
        instance = this;
        isActivityOnFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityOnFront = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnFront = false;
        // Cancelling drops the replies of every request this screen queued, so none touches the
        // views after stopping. A request the server has already received can still take effect
        // there.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }
}
