/*
 * Connects the view fields of ReimbursementRequest to its inflated layout. ReimbursementRequest
 * calls ButterKnife.inject(this, view) in onCreateView, and the library passes that call to inject
 * here, which fills ten fields by resource id. reset undoes it by clearing the same ten fields.
 * The field list in both methods has to match the @InjectView fields on the fragment, because
 * those fields are written directly by name.
 */
package prius.com.sipl.BaseClasses;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import prius.com.sipl.R;

public class ReimbursementRequest$$ViewInjector<T extends ReimbursementRequest> implements ButterKnife.Injector<T>
{
    /**
     * Each field takes two steps. findRequiredView looks up the id in source and throws an
     * exception naming the given field description if the view is missing. castView then casts the
     * view to the field's type and also names the field if the cast fails. A bad id therefore
     * stops injection at that field, and every later field stays unset.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // Holds each looked-up view until it is cast into its field.
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.txtCurrentDate, "field 'txtCurrentDate'");
        target.txtCurrentDate = (AppCompatTextView) finder.castView(view, R.id.txtCurrentDate, "field 'txtCurrentDate'");
        view = finder.findRequiredView(source, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");
        target.txtTotalCountItems = (AppCompatTextView) finder.castView(view, R.id.txtTotalCountItems, "field 'txtTotalCountItems'");
        view = finder.findRequiredView(source, R.id.imgFilter, "field 'imgFilter'");
        target.imgFilter = (LinearLayout) finder.castView(view, R.id.imgFilter, "field 'imgFilter'");
        view = finder.findRequiredView(source, R.id.llImgFilter, "field 'llImgFilter'");
        target.llImgFilter = (ImageView) finder.castView(view, R.id.llImgFilter, "field 'llImgFilter'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayoutRequest, "field 'swipeRefreshLayoutRequest'");
        target.swipeRefreshLayoutRequest = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayoutRequest, "field 'swipeRefreshLayoutRequest'");
        view = finder.findRequiredView(source, R.id.llInternetErrorRequest, "field 'llInternetErrorRequest'");
        target.llInternetErrorRequest = (LinearLayout) finder.castView(view, R.id.llInternetErrorRequest, "field 'llInternetErrorRequest'");
        view = finder.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh'");
        target.btnRefresh = (Button) finder.castView(view, R.id.btnRefresh, "field 'btnRefresh'");
        view = finder.findRequiredView(source, R.id.llNoPackets, "field 'llNoPackets'");
        target.llNoPackets = (LinearLayout) finder.castView(view, R.id.llNoPackets, "field 'llNoPackets'");
        view = finder.findRequiredView(source, R.id.llReimbursementRequestDetail, "field 'llReimbursementRequestDetail'");
        target.llReimbursementRequestDetail = (LinearLayout) finder.castView(view, R.id.llReimbursementRequestDetail, "field 'llReimbursementRequestDetail'");
    }

    /**
     * Sets every field that inject fills back to null, in the same order; the fragment's view
     * fields stay null until inject runs again.
     */
    public void reset(T target)
    {
        target.recyclerView = null;
        target.txtCurrentDate = null;
        target.txtTotalCountItems = null;
        target.imgFilter = null;
        target.llImgFilter = null;
        target.swipeRefreshLayoutRequest = null;
        target.llInternetErrorRequest = null;
        target.btnRefresh = null;
        target.llNoPackets = null;
        target.llReimbursementRequestDetail = null;
    }
}
