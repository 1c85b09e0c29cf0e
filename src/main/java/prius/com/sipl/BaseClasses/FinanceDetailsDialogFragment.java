/*
 * Shows the details of one reimbursement request in a dialog fragment and closes it with an Okay
 * button. onCreateView inflates the layout, injects the views, removes the title bar and copies
 * values from the arguments Bundle into the TextViews, showing "NA" for several optional fields.
 * onResume then stretches the dialog window to the full screen width.
 */
package prius.com.sipl.BaseClasses;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import prius.com.sipl.R;

/**
 * Finance details dialog fragment class
 */
public class FinanceDetailsDialogFragment extends DialogFragment {

    @InjectView(R.id.btnOkayDetailsDialog)
    Button btnOkayDetailsDialog;
    @InjectView(R.id.txtRequestIDDetailsDialog)
    TextView txtRequestIDDetailsDialog;
    @InjectView(R.id.txtRequestTypeDetailsDialog)
    TextView txtRequestTypeDetailsDialog;
    @InjectView(R.id.txtRequestByDetailDialog)
    TextView txtRequestByDetailDialog;
    @InjectView(R.id.txtEmployeeDetailDialog)
    TextView txtEmployeeDetailDialog;
    @InjectView(R.id.txtCompanyDetailDialog)
    TextView txtCompanyDetailDialog;
    @InjectView(R.id.txtRequestDateDetailDialog)
    TextView txtRequestDateDetailDialog;
    @InjectView(R.id.txtReimbursementIDDetailDialog)
    TextView txtReimbursementIDDetailDialog;
    @InjectView(R.id.txtReimbursementTypeDetailDialog)
    TextView txtReimbursementTypeDetailDialog;
    @InjectView(R.id.txtBillNoDetailDialog)
    TextView txtBillNoDetailDialog;
    @InjectView(R.id.txtBillDateDetailDialog)
    TextView txtBillDateDetailDialog;
    @InjectView(R.id.txtAmountDetailDialog)
    TextView txtAmountDetailDialog;
    @InjectView(R.id.txtReimbursementStatusDetailDialog)
    TextView txtReimbursementStatusDetailDialog;
    @InjectView(R.id.txtApproverDetailDialog)
    TextView txtApproverDetailDialog;
    @InjectView(R.id.txtAddApproverDetailDialog)
    TextView txtAddApproverDetailDialog;
    @InjectView(R.id.txtPaymentTypeDetailDialog)
    TextView txtPaymentTypeDetailDialog;
    @InjectView(R.id.txtChequeNoDetailDialog)
    TextView txtChequeNoDetailDialog;
    @InjectView(R.id.txtChequeDateDetailDialog)
    TextView txtChequeDateDetailDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, after the dialog window exists, so the width is the screen width in
        // pixels and the height wraps the content.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance_details_dialog, container, false);
        // Injection must come before the setText calls below, which use the bound fields.
        ButterKnife.inject(FinanceDetailsDialogFragment.this, view);
        // A window feature must be requested before the dialog's content is set, which a
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Without arguments the TextViews keep whatever text the layout gives them.
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key or a value of another type, so these
            // fields then show "0".
            txtRequestIDDetailsDialog.setText(String.valueOf(getArguments().getInt("RequestID")));
            txtReimbursementIDDetailDialog.setText(String.valueOf(getArguments().getInt("ReImbursementID")));
            txtRequestTypeDetailsDialog.setText(getArguments().getString("Request Type"));
            txtRequestByDetailDialog.setText(getArguments().getString("Request By"));
            txtEmployeeDetailDialog.setText(getArguments().getString("Employee"));
            txtCompanyDetailDialog.setText(getArguments().getString("Company"));
            txtRequestDateDetailDialog.setText(getArguments().getString("Request Date"));
            txtReimbursementTypeDetailDialog.setText(getArguments().getString("Type of ReImbursement"));
            // Null or empty values show "NA"; for example, an empty BillDate displays "NA".
            txtBillDateDetailDialog.setText(getArguments().getString("BillDate") != null && !getArguments().getString("BillDate").isEmpty() ? getArguments().getString("BillDate") : "NA");
            txtBillNoDetailDialog.setText(getArguments().getString("BillNo") != null && !getArguments().getString("BillNo").isEmpty() ? getArguments().getString("BillNo") : "NA");
            // Amount is read as an int, so it is shown with no decimal part, for example 1500 as
            // "1500".
            txtAmountDetailDialog.setText(String.valueOf(getArguments().getInt("Amount")));
            txtReimbursementStatusDetailDialog.setText(getArguments().getString("ReImbursement Status"));
            txtApproverDetailDialog.setText(getArguments().getString("Approver"));
            txtAddApproverDetailDialog.setText(getArguments().getString("Add_Approver") != null && !getArguments().getString("Add_Approver").isEmpty() ? getArguments().getString("Add_Approver") : "NA");
            // Besides null and empty, the literal text "null" in any case also shows "NA"; for
            // example, "NULL" becomes "NA".
            txtPaymentTypeDetailDialog.setText(getArguments().getString("PaymentType") != null && !getArguments().getString("PaymentType").equalsIgnoreCase("null") && !getArguments().getString("PaymentType").isEmpty() ? getArguments().getString("PaymentType") : "NA");
            txtChequeNoDetailDialog.setText(getArguments().getString("ChequeNo") != null && !getArguments().getString("ChequeNo").equalsIgnoreCase("null") && !getArguments().getString("ChequeNo").isEmpty() ? getArguments().getString("ChequeNo") : "NA");
            txtChequeDateDetailDialog.setText(getArguments().getString("ChequeDate") != null && !getArguments().getString("ChequeDate").equalsIgnoreCase("null") && !getArguments().getString("ChequeDate").isEmpty() ? getArguments().getString("ChequeDate") : "NA");
        }

        btnOkayDetailsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog is the button's only action; nothing is returned to the
                // caller.
                dismiss();
            }
        });
        return view;
    }
}
