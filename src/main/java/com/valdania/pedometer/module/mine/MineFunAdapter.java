/*
 * Binds each row of the mine screen's function list: the item is cast to FunctionModel, its text
 * and icon fill the row, and the red-dot tip is always hidden.
 */
package com.valdania.pedometer.module.mine;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.base.adapter.BaseRecyclerAdapter;
import com.valdania.pedometer.model.mine.FunctionModel;

public class MineFunAdapter extends BaseRecyclerAdapter {

    public MineFunAdapter(BaseActivity context) {
        super(context, R.layout.adapter_item_mine_fun);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a FunctionModel throws ClassCastException here.
        bindFunctionItem(helper, (FunctionModel) item);
    }


    protected void bindFunctionItem(BaseViewHolder helper, FunctionModel item) {
        helper.setText(R.id.tv_fun_name, item.text)
                .setImageResource(R.id.iv_fun_icon, item.icon);

        helper.setVisible(R.id.view_tip_red_dot_iv,false);
    }
}
