/*
 * Handles selection changes on the city wheel of a CityPicker. When the city index changes and the
 * province and county wheels both show text, it reloads the county wheel for the chosen city. In
 * either case it then records the index and posts message 1 to the picker's cityHandler.
 */
package com.synoren.activity.view;

import android.os.Message;

//城市滚动条的监听
class CityChangeListener implements OnValueChangeListener {
final CityPicker picker;

 CityChangeListener(CityPicker picker) {
     this.picker = picker;
}

 @Override
 public void onItemChanged(int index, String text) {
}

 @Override
 public void onItemSelected(int index, String text) {
     // Null or empty text drops the event, so neither cityIndex nor the handler is touched.
     if(text != null && !text.equals("")) {
         if(this.picker.cityIndex != index) {
             String selectedProvince = this.picker.provincePicker.getSelectedText();
             if(selectedProvince == null || selectedProvince.equals("")) {
                 return;
             }
             String selectedCounty = this.picker.countyPicker.getSelectedText();
             if(selectedCounty == null || selectedCounty.equals("")) {
                 return;
             }
             //取得当前区县额所有数据
             this.picker.countyPicker.setData(this.picker.areaUtil.loadTagsFromMap(this.picker.areaCounties, (String)this.picker.areaUtil.getSecondaryValues().get(index)));
             //默认选中匹配所在跨度中的第二个数据
             this.picker.countyPicker.setDefault(1);
             //获取当前市的数据长度
             int listSize = Integer.valueOf(this.picker.cityPicker.getListSize()).intValue();
             if(index > listSize) {
                 //默认选中市的最后一个数据，当选择的城市索引超过当前范围时
                 this.picker.cityPicker.setDefault(listSize - 1);
             }
         }

         this.picker.cityIndex = index;
         Message message = new Message();
         message.what = 1;
         this.picker.cityHandler.sendMessage(message);
     }

 }
}
