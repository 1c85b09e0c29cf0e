/*
 * Binds the eighteen views of a FinanceDetailsDialogFragment, seventeen TextViews and one Button,
 * to its fields by resource id, and clears them again. inject fetches each view with
 * findRequiredView and casts it to the field's declared type with castView, one field after
 * another. Because every lookup is required, a layout that lacks any of these ids fails binding
 * with an error naming the field in the quoted description. reset nulls the same eighteen fields,
 * so after it runs the fragment holds no view references until inject is called again.
 */
package prius.com.sipl.BaseClasses;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class FinanceDetailsDialogFragment$$ViewInjector<T extends prius.com.sipl.BaseClasses.FinanceDetailsDialogFragment> implements ButterKnife.Injector<T> {
  /**
   * One local view variable is reused for every lookup; each pair first finds the view in source
   * and then assigns the cast result to the target field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only describes the field; it is used in the error raised when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.txtRequestIDDetailsDialog, "field 'txtRequestIDDetailsDialog'");
    target.txtRequestIDDetailsDialog = finder.castView(view, R.id.txtRequestIDDetailsDialog, "field 'txtRequestIDDetailsDialog'");
    // The reimbursement id TextView is bound second here, while the fragment fills it right after
    // the request id; binding order does not affect the shown values.
    view = finder.findRequiredView(source, R.id.txtReimbursementIDDetailDialog, "field 'txtReimbursementIDDetailDialog'");
    target.txtReimbursementIDDetailDialog = finder.castView(view, R.id.txtReimbursementIDDetailDialog, "field 'txtReimbursementIDDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtRequestTypeDetailsDialog, "field 'txtRequestTypeDetailsDialog'");
    target.txtRequestTypeDetailsDialog = finder.castView(view, R.id.txtRequestTypeDetailsDialog, "field 'txtRequestTypeDetailsDialog'");
    view = finder.findRequiredView(source, R.id.txtRequestByDetailDialog, "field 'txtRequestByDetailDialog'");
    target.txtRequestByDetailDialog = finder.castView(view, R.id.txtRequestByDetailDialog, "field 'txtRequestByDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtEmployeeDetailDialog, "field 'txtEmployeeDetailDialog'");
    target.txtEmployeeDetailDialog = finder.castView(view, R.id.txtEmployeeDetailDialog, "field 'txtEmployeeDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtCompanyDetailDialog, "field 'txtCompanyDetailDialog'");
    target.txtCompanyDetailDialog = finder.castView(view, R.id.txtCompanyDetailDialog, "field 'txtCompanyDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtRequestDateDetailDialog, "field 'txtRequestDateDetailDialog'");
    target.txtRequestDateDetailDialog = finder.castView(view, R.id.txtRequestDateDetailDialog, "field 'txtRequestDateDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtReimbursementTypeDetailDialog, "field 'txtReimbursementTypeDetailDialog'");
    target.txtReimbursementTypeDetailDialog = finder.castView(view, R.id.txtReimbursementTypeDetailDialog, "field 'txtReimbursementTypeDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtBillDateDetailDialog, "field 'txtBillDateDetailDialog'");
    target.txtBillDateDetailDialog = finder.castView(view, R.id.txtBillDateDetailDialog, "field 'txtBillDateDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtBillNoDetailDialog, "field 'txtBillNoDetailDialog'");
    target.txtBillNoDetailDialog = finder.castView(view, R.id.txtBillNoDetailDialog, "field 'txtBillNoDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtAmountDetailDialog, "field 'txtAmountDetailDialog'");
    target.txtAmountDetailDialog = finder.castView(view, R.id.txtAmountDetailDialog, "field 'txtAmountDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtReimbursementStatusDetailDialog, "field 'txtReimbursementStatusDetailDialog'");
    target.txtReimbursementStatusDetailDialog = finder.castView(view, R.id.txtReimbursementStatusDetailDialog, "field 'txtReimbursementStatusDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtApproverDetailDialog, "field 'txtApproverDetailDialog'");
    target.txtApproverDetailDialog = finder.castView(view, R.id.txtApproverDetailDialog, "field 'txtApproverDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtAddApproverDetailDialog, "field 'txtAddApproverDetailDialog'");
    target.txtAddApproverDetailDialog = finder.castView(view, R.id.txtAddApproverDetailDialog, "field 'txtAddApproverDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtPaymentTypeDetailDialog, "field 'txtPaymentTypeDetailDialog'");
    target.txtPaymentTypeDetailDialog = finder.castView(view, R.id.txtPaymentTypeDetailDialog, "field 'txtPaymentTypeDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtChequeNoDetailDialog, "field 'txtChequeNoDetailDialog'");
    target.txtChequeNoDetailDialog = finder.castView(view, R.id.txtChequeNoDetailDialog, "field 'txtChequeNoDetailDialog'");
    view = finder.findRequiredView(source, R.id.txtChequeDateDetailDialog, "field 'txtChequeDateDetailDialog'");
    target.txtChequeDateDetailDialog = finder.castView(view, R.id.txtChequeDateDetailDialog, "field 'txtChequeDateDetailDialog'");
    // The only non-TextView binding; castView returns a Button here because that is the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.btnOkayDetailsDialog, "field 'btnOkayDetailsDialog'");
    target.btnOkayDetailsDialog = finder.castView(view, R.id.btnOkayDetailsDialog, "field 'btnOkayDetailsDialog'");
  }

  /**
   * Clears exactly the fields inject assigned; any field added to inject needs a matching line
   * here, or it would keep a view after reset.
   */
  @Override public void reset(T target) {
    target.txtRequestIDDetailsDialog = null;
    target.txtReimbursementIDDetailDialog = null;
    target.txtRequestTypeDetailsDialog = null;
    target.txtRequestByDetailDialog = null;
    target.txtEmployeeDetailDialog = null;
    target.txtCompanyDetailDialog = null;
    target.txtRequestDateDetailDialog = null;
    target.txtReimbursementTypeDetailDialog = null;
    target.txtBillDateDetailDialog = null;
    target.txtBillNoDetailDialog = null;
    target.txtAmountDetailDialog = null;
    target.txtReimbursementStatusDetailDialog = null;
    target.txtApproverDetailDialog = null;
    target.txtAddApproverDetailDialog = null;
    target.txtPaymentTypeDetailDialog = null;
    target.txtChequeNoDetailDialog = null;
    target.txtChequeDateDetailDialog = null;
    target.btnOkayDetailsDialog = null;
  }
}
