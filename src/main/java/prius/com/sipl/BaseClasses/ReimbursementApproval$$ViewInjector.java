/*
 * Binds each view field of a ReimbursementApproval fragment to the view with the matching id under
 * a source object, and clears those fields again. The fragment's onCreateView triggers inject
 * through ButterKnife.inject(this, view), after which every annotated field holds a live view.
 * reset undoes that by dropping the references. The assignments are direct, so the target's fields
 * must stay non-private.
 */
package prius.com.sipl.BaseClasses;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementApproval$$ViewInjector<T extends ReimbursementApproval> implements ButterKnife.Injector<T>
{

    /**
     * Each field takes two steps: findRequiredView looks up the id under source and fails when it
     * is absent, then castView converts the view to the field's type. The quoted string names the
     * field in any resulting error, so a layout missing or retyping one of these nine ids fails
     * here, not later.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.txtCurrentDate, "field 'txtCurrentDate'");
        target.txtCurrentDate = (AppCompatTextView) finder.castView(view, R.id.txtCurrentDate, "field 'txtCurrentDate'");
        view = (View) finder.findRequiredView(source, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");
        target.txtTotalCountItems = (AppCompatTextView) finder.castView(view, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");
        view = (View) finder.findRequiredView(source, R.id.imgFilter, "field 'imgFilter'");
        target.imgFilter = (LinearLayout) finder.castView(view, R.id.imgFilter, "field 'imgFilter'");
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh'");
        target.btnRefresh = (Button) finder.castView(view, R.id.btnRefresh, "field 'btnRefresh'");
        view = (View) finder.findRequiredView(source, R.id.llInternetErrorApproval, "field 'llInternetErrorApproval'");
        target.llInternetErrorApproval = (LinearLayout) finder.castView(view, R.id.llInternetErrorApproval, "field 'llInternetErrorApproval'");
        view = (View) finder.findRequiredView(source, R.id.llNoPacketsApproval, "field 'llNoPacketsApproval'");
        target.llNoPacketsApproval = (LinearLayout) finder.castView(view, R.id.llNoPacketsApproval, "field 'llNoPacketsApproval'");
        view = (View) finder.findRequiredView(source, R.id.llReimbursementApprovalDetail, "field 'llReimbursementApprovalDetail'");
        target.llReimbursementApprovalDetail = (LinearLayout) finder.castView(view, R.id.llReimbursementApprovalDetail, "field 'llReimbursementApprovalDetail'");
    }

    /**
     * Sets all nine bound fields back to null so the fragment keeps no views once its layout is
     * gone. Any later use of them without a new inject gets null.
     */
    @Override public void reset(T target)
    {
        target.recyclerView = null;
        target.txtCurrentDate = null;
        target.txtTotalCountItems = null;
        target.imgFilter = null;
        target.swipeRefreshLayout = null;
        target.btnRefresh = null;
        target.llInternetErrorApproval = null;
        target.llNoPacketsApproval = null;
        target.llReimbursementApprovalDetail = null;
    }


}
