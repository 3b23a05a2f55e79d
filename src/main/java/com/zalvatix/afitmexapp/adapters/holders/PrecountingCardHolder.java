/*
 * Fills a precounting card with the stocktaking folio, area, creation date, a request-close label
 * and an upload icon. bind stores the adapter as the click listener, and card clicks go to it with
 * the holder's adapter position.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.adapters.ItemclickListener;
import com.zalvatix.afitmexapp.adapters.PrecountingsAdapter;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.management.StocktakingService;

public class PrecountingCardHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imageViewUpload)
    ImageView imageViewUpload;
    @BindView(R.id.textViewArea)
    TextView textViewArea;
    @BindView(R.id.textViewStock)
    TextView textViewStock;
    @BindView(R.id.imageViewType)
    ImageView imageViewType;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewRequestClose)
    TextView textViewRequestClose;

    /**
     * Stays null until the first bind, so clicks before that are ignored.
     */
    private ItemclickListener itemclickListener;
    private String stocktakingFolio;


    public PrecountingCardHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(PrecountingDB precountingDB, PrecountingsAdapter adapter) {
        // The folio is looked up by stocktaking id on every bind.
        stocktakingFolio = StocktakingService.getFolio(precountingDB.getStocktaking_id());
        textViewStock.setText(stocktakingFolio);
        textViewArea.setText(precountingDB.getArea());
        textViewDate.setText(precountingDB.getCreated_at());
        itemclickListener = adapter;

        if (precountingDB.isRequestClose()) {
            textViewRequestClose.setVisibility(View.VISIBLE);
        } else {
            textViewRequestClose.setVisibility(View.GONE);
        }


        // The icon is hidden only when all three checks pass: the id is set, the status is not 2,
        // and byUpdate is false. Failing any one of them shows it.
        if (precountingDB.getId() != null && precountingDB.getStatus()!= 2 && !precountingDB.isByUpdate()) {
            imageViewUpload.setVisibility(View.GONE);
        } else {
            imageViewUpload.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With no id given, ButterKnife attaches this handler to the view passed to bind, the card
     * root. getAdapterPosition can be NO_POSITION (-1) while a layout is pending.
     */
    @OnClick
    public void clickCard(View v) {
        if (itemclickListener != null) itemclickListener.OnClick(v, getAdapterPosition());
    }
}
