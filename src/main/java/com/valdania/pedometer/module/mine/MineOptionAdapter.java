/*
 * Binds the option rows of the mine screen from LinkModel items: the title and description go into
 * two text views, and the thumbnail is loaded into the icon through the base adapter's loadImage.
 */
package com.valdania.pedometer.module.mine;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.base.adapter.BaseRecyclerAdapter;
import com.valdania.pedometer.model.user.LinkModel;

public class MineOptionAdapter extends BaseRecyclerAdapter {

    public MineOptionAdapter(BaseActivity context) {
        super(context, R.layout.adapter_item_mine_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be LinkModel; anything else fails the cast.
        bindOptionItem(helper, (LinkModel) item);
    }


    protected void bindOptionItem(BaseViewHolder helper, LinkModel item) {
        helper.setText(R.id.tv_mine_option_title, item.getTitle())
                .setText(R.id.tv_mine_option_des, item.getDesc());
        loadImage(item.getThumb(), helper.getView(R.id.iv_mine_option_icon));
    }
}
