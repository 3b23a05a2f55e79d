/*
 * Row holder for a product list. ButterKnife binds the views in the constructor, and bind fills
 * the description and a position label. A tap on the associate button goes to the supplied
 * listener. A tap on the card only acts when the hosting activity was started with the action
 * "ADDPIVOT": it then returns the product's first code as the result and finishes the activity.
 * bind must have run before a card tap, because cardViewRow reads productDB.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.adapters.ItemclickListener;
import com.zalvatix.afitmexapp.dataBase.ProductDB;

public class ProductCardHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.textViewName)
    TextView textViewName;
    @BindView(R.id.btnAssociate)
    Button btnAssociate;

    //INTERFACE
    private final ItemclickListener itemclickListener;

    @BindView(R.id.textViewPosition)
    TextView textViewPosition;

    private ProductDB productDB;
    private Context context;

    public ProductCardHolder(View itemView, ItemclickListener itemclickListener) {
        super(itemView);
        context = itemView.getContext();

        this.itemclickListener = itemclickListener;
        ButterKnife.bind(this, itemView);
    }

    public void bind(ProductDB productDB) {
        this.productDB = productDB;
        textViewName.setText(productDB.getDescription());
        // getAdapterPosition is zero-based, so the third row shows "3.-". If RecyclerView has no
        // position yet it returns -1, and the label reads "0.-".
        textViewPosition.setText(String.format("%d.-", getAdapterPosition() + 1));
    }

    @OnClick(R.id.btnAssociate)
    public void btnAssociate(View view) {
        // With no listener supplied, the button does nothing.
        if (itemclickListener == null) return;
        itemclickListener.OnClick(view, getAdapterPosition());
    }


    @OnClick(R.id.cardViewRow)
    public void cardViewRow() {
        // The holder's view must have been inflated with an Activity context; any other context
        // fails this cast.
        Intent returnIntent = ((Activity)context).getIntent();

        if(returnIntent.getAction()!=null && returnIntent.getAction().equals("ADDPIVOT")){
            // Only the first of the product's codes is returned, so the product needs at least one
            // code in codeDBS.
            returnIntent.putExtra("codeSelect", productDB.getCodeDBS().get(0).getCode());
            ((Activity)context).setResult(Activity.RESULT_OK,returnIntent);
            ((Activity)context).finish();
        }
    }
}
