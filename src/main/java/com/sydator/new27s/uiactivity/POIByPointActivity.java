/*
 * Place picker of PostForumActivity (request 666). The list starts with the saved point itself,
 * named by CURRENT_ADDRESS_POI at LATITUDE/LONGITUDE, and is followed by the places the AMap POI
 * search finds within 1000 m of it. When the search fails only the saved point stays. A tap puts
 * the place's name and coordinates into "location", "lat" and "lon" and finishes with RESULT_OK.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.global.GlobalConstants;
import com.sydator.new27s.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class POIByPointActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Item 0 is the saved point; the search results are appended after it.
     */
    private List<PoiItem> poiList = new ArrayList<>();
    private PoiAdapter poiAdapter;
    private LatLonPoint savedPoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_by_point);
        context = this;
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    @OnClick(R.id.iv_back)
    void onClick(View view) {
        finish();
    }

    @Override
    void initView() {
        poiAdapter = new PoiAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(poiAdapter);
    }

    @Override
    void initData() {
        // Same fallback coordinates as PostForumActivity uses when no location is stored.
        double lat = Double.parseDouble((String) SPUtils.get(context, GlobalConstants.LATITUDE, "39.941711"));
        double lon = Double.parseDouble((String) SPUtils.get(context, GlobalConstants.LONGITUDE, "116.382248"));
        savedPoint = new LatLonPoint(lat, lon);
        String poiName = (String) SPUtils.get(context, GlobalConstants.CURRENT_ADDRESS_POI, "");
        poiList.add(new PoiItem("", savedPoint, poiName, ""));
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    void initEvent() {
        //周边搜索
        PoiSearch.Query query = new PoiSearch.Query("", "商务住宅|餐饮服务|生活服务|购物服务|科教文化服务|风景名胜|交通设施服务", "");
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(savedPoint, 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the search SDK's success code; any other code leaves the saved point alone.
        if (rCode == 1000 && poiResult != null && poiResult.getPois() != null) {
            poiList.addAll(poiResult.getPois());
            poiAdapter.notifyDataSetChanged();
        } else {
            Log.e("POIByPointActivity", "onPoiSearched: " + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    private void choose(PoiItem poiItem) {
        Intent intent = getIntent();
        intent.putExtra("location", poiItem.getTitle());
        intent.putExtra("lat", String.valueOf(poiItem.getLatLonPoint().getLatitude()));
        intent.putExtra("lon", String.valueOf(poiItem.getLatLonPoint().getLongitude()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One line of text a place, built in code.
     */
    private class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(0xff333333);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PoiItem poiItem = poiList.get(position);
            ((TextView) holder.itemView).setText(poiItem.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choose(poiItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return poiList.size();
        }
    }
}
