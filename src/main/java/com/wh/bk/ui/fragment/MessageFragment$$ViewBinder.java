/*
 * Butter Knife binder that finds MessageFragment's views by id in the inflated source and stores
 * them in its fields, then clears those fields again on unbind. bind runs the base binder first,
 * so SwipeRefreshBaseFragment's own fields are set before this subclass's fields. Every lookup
 * here is required, so a layout missing any of these ids fails the whole bind instead of leaving a
 * field null.
 */
package com.wh.bk.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment$$ViewBinder;

public class MessageFragment$$ViewBinder<T extends MessageFragment> extends SwipeRefreshBaseFragment$$ViewBinder<T> {
  /**
   * Each pair finds the view, then casts it to the field's declared type; the string only names
   * the field in the error raised when the id is absent or the cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.text_first, "field 'textFirst'");
    target.textFirst = finder.castView(view, R.id.text_first, "field 'textFirst'");
    view = finder.findRequiredView(source, R.id.text_second, "field 'textSecond'");
    target.textSecond = finder.castView(view, R.id.text_second, "field 'textSecond'");
    view = finder.findRequiredView(source, R.id.text_third, "field 'textThird'");
    target.textThird = finder.castView(view, R.id.text_third, "field 'textThird'");
    // The underline field is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.tab_under_line, "field 'tabUnderLine'");
    target.tabUnderLine = view;
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.iv_msg_point_1, "field 'ivMsgPoint1'");
    target.ivMsgPoint1 = finder.castView(view, R.id.iv_msg_point_1, "field 'ivMsgPoint1'");
    view = finder.findRequiredView(source, R.id.iv_msg_point_2, "field 'ivMsgPoint2'");
    target.ivMsgPoint2 = finder.castView(view, R.id.iv_msg_point_2, "field 'ivMsgPoint2'");
    view = finder.findRequiredView(source, R.id.iv_msg_point_3, "field 'ivMsgPoint3'");
    target.ivMsgPoint3 = finder.castView(view, R.id.iv_msg_point_3, "field 'ivMsgPoint3'");
    view = finder.findRequiredView(source, R.id.tab_first, "field 'tabFirst'");
    target.tabFirst = finder.castView(view, R.id.tab_first, "field 'tabFirst'");
    view = finder.findRequiredView(source, R.id.tab_second, "field 'tabSecond'");
    target.tabSecond = finder.castView(view, R.id.tab_second, "field 'tabSecond'");
    view = finder.findRequiredView(source, R.id.tab_third, "field 'tabThird'");
    target.tabThird = finder.castView(view, R.id.tab_third, "field 'tabThird'");
    view = finder.findRequiredView(source, R.id.ll_tabbar, "field 'llTabbar'");
    target.llTabbar = finder.castView(view, R.id.ll_tabbar, "field 'llTabbar'");
  }

  /**
   * Nulls every field bound above so the fragment holds no views after its view is destroyed; the
   * base unbind clears the inherited fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.textFirst = null;
    target.textSecond = null;
    target.textThird = null;
    target.tabUnderLine = null;
    target.vp = null;
    target.ivMsgPoint1 = null;
    target.ivMsgPoint2 = null;
    target.ivMsgPoint3 = null;
    target.tabFirst = null;
    target.tabSecond = null;
    target.tabThird = null;
    target.llTabbar = null;
  }
}
