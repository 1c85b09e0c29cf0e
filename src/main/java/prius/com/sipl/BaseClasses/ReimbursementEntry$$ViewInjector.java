/*
 * Connects the eighteen form widgets of the reimbursement entry screen to the public fields of a
 * ReimbursementEntry. For each ID in turn, inject finds the view under the source, casts it to the
 * field's class and assigns it. reset clears the same eighteen fields.
 * ReimbursementEntry.onCreateView reaches inject through ButterKnife.inject, and the fragment's
 * listeners and request callbacks then work on these fields.
 */
package prius.com.sipl.BaseClasses;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import prius.com.sipl.R;

/**
 * fragment_reimbursement_entry must hold every ID below with a matching view class, or
 * findRequiredView and castView fail.
 */
public class ReimbursementEntry$$ViewInjector<T extends ReimbursementEntry> implements ButterKnife.Injector<T> {
  /**
   * source is the fragment's inflated view and target is the fragment. The first lookup or cast
   * that fails stops injection, so the fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The company and employee boxes are EditTexts that the fragment uses as tap targets for its
    // search dialog.
    view = finder.findRequiredView(source, R.id.txtCompanyName, "field 'txtCompanyName'");
    target.txtCompanyName = (EditText) finder.castView(view, R.id.txtCompanyName, "field 'txtCompanyName'");
    view = finder.findRequiredView(source, R.id.txtEmployeeName, "field 'txtEmployeeName'");
    target.txtEmployeeName = (EditText) finder.castView(view, R.id.txtEmployeeName, "field 'txtEmployeeName'");
    // Both spinners are bound empty; the fragment sets the request type adapter at once and the
    // reimbursement type adapter only when the type list arrives.
    view = finder.findRequiredView(source, R.id.spinnerReimbursementType, "field 'spinnerReimbursementType'");
    target.spinnerReimbursementType = (Spinner) finder.castView(view, R.id.spinnerReimbursementType, "field 'spinnerReimbursementType'");
    view = finder.findRequiredView(source, R.id.spinnerRequestType, "field 'spinnerRequestType'");
    target.spinnerRequestType = (Spinner) finder.castView(view, R.id.spinnerRequestType, "field 'spinnerRequestType'");
    view = finder.findRequiredView(source, R.id.txtBillNo, "field 'txtBillNo'");
    target.txtBillNo = (EditText) finder.castView(view, R.id.txtBillNo, "field 'txtBillNo'");
    view = finder.findRequiredView(source, R.id.txtBillDate, "field 'txtBillDate'");
    target.txtBillDate = (EditText) finder.castView(view, R.id.txtBillDate, "field 'txtBillDate'");
    // The from and to dates are both bound here because the fragment's date picker for the to date
    // takes the from date field as well.
    view = finder.findRequiredView(source, R.id.txtFromDate, "field 'txtFromDate'");
    target.txtFromDate = (EditText) finder.castView(view, R.id.txtFromDate, "field 'txtFromDate'");
    view = finder.findRequiredView(source, R.id.txtToDate, "field 'txtToDate'");
    target.txtToDate = (EditText) finder.castView(view, R.id.txtToDate, "field 'txtToDate'");
    view = finder.findRequiredView(source, R.id.txtAmount, "field 'txtAmount'");
    target.txtAmount = (EditText) finder.castView(view, R.id.txtAmount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.txtDescription, "field 'txtDescription'");
    target.txtDescription = (EditText) finder.castView(view, R.id.txtDescription, "field 'txtDescription'");
    // The picture, camera and PDF buttons start the fragment's gallery pick, camera capture and
    // PDF picker.
    view = finder.findRequiredView(source, R.id.btnBrowse, "field 'btnBrowse'");
    target.btnBrowse = (AppCompatButton) finder.castView(view, R.id.btnBrowse, "field 'btnBrowse'");
    view = finder.findRequiredView(source, R.id.btnCamera, "field 'btnCamera'");
    target.btnCamera = (AppCompatButton) finder.castView(view, R.id.btnCamera, "field 'btnCamera'");
    // llImages starts empty and receives one thumbnail per attached picture.
    view = finder.findRequiredView(source, R.id.llImages, "field 'llImages'");
    target.llImages = (LinearLayout) finder.castView(view, R.id.llImages, "field 'llImages'");
    view = finder.findRequiredView(source, R.id.btnBrowsePDF, "field 'btnBrowsePDF'");
    target.btnBrowsePDF = (AppCompatButton) finder.castView(view, R.id.btnBrowsePDF, "field 'btnBrowsePDF'");
    // rvPDF lists the picked PDFs through the fragment's pdfAdapter.
    view = finder.findRequiredView(source, R.id.rvPDF, "field 'rvPDF'");
    target.rvPDF = (RecyclerView) finder.castView(view, R.id.rvPDF, "field 'rvPDF'");
    // llPendingEntries wraps the pending list and the send button, and is shown or hidden as a
    // whole.
    view = finder.findRequiredView(source, R.id.llPendingEntries, "field 'llPendingEntries'");
    target.llPendingEntries = (LinearLayout) finder.castView(view, R.id.llPendingEntries, "field 'llPendingEntries'");
    view = finder.findRequiredView(source, R.id.rvPendingEntries, "field 'rvPendingEntries'");
    target.rvPendingEntries = (RecyclerView) finder.castView(view, R.id.rvPendingEntries, "field 'rvPendingEntries'");
    // btnSendRequest sends the open request with its pending entries.
    view = finder.findRequiredView(source, R.id.btnSendRequest, "field 'btnSendRequest'");
    target.btnSendRequest = (AppCompatButton) finder.castView(view, R.id.btnSendRequest, "field 'btnSendRequest'");
  }

  /**
   * Nulls every bound field, so the fragment must not touch its views after this.
   */
  @Override public void reset(T target) {
    target.txtCompanyName = null;
    target.txtEmployeeName = null;
    target.spinnerReimbursementType = null;
    target.spinnerRequestType = null;
    target.txtBillNo = null;
    target.txtBillDate = null;
    target.txtFromDate = null;
    target.txtToDate = null;
    target.txtAmount = null;
    target.txtDescription = null;
    target.btnBrowse = null;
    target.btnCamera = null;
    target.llImages = null;
    target.btnBrowsePDF = null;
    target.rvPDF = null;
    target.llPendingEntries = null;
    target.rvPendingEntries = null;
    target.btnSendRequest = null;
  }
}
