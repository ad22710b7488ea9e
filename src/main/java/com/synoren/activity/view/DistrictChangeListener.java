/*
 * Handles selection changes on the county wheel of a CityPicker. When the index changes and the
 * province and city wheels both show text, it stores the county's code from the tertiary values.
 * It then records countyIndex and posts message 1 to cityHandler.
 */
package com.synoren.activity.view;

import android.os.Message;

//区县滚动条的监听
class DistrictChangeListener implements OnValueChangeListener {
final CityPicker picker;

 DistrictChangeListener(CityPicker picker) {
     this.picker = picker;
}

 @Override
 public void onItemChanged(int index, String text) {
}

 @Override
 public void onItemSelected(int index, String text) {
     if(text != null && !text.equals("")) {
         if(this.picker.countyIndex != index) {
             //获得省市滚动条所在跨度的数据
             String selectedProvince = this.picker.provincePicker.getSelectedText();
             // An empty province or city wheel returns before countyIndex is updated, so a later
             // event with the same index is handled again.
             if(selectedProvince == null || selectedProvince.equals("")) {
                 return;
             }
             String selectedCity = this.picker.cityPicker.getSelectedText();
             if(selectedCity == null || selectedCity.equals("")) {
                 return;
             }
             //记录当前选中区县的编码
             this.picker.cityCodeString = (String)this.picker.areaUtil.getTertiaryValues().get(index);
             int listSize = Integer.valueOf(this.picker.countyPicker.getListSize()).intValue();
             //当前选中区县索引超过范围，默认选中区县list的最后一项
             if(index > listSize) {
                 this.picker.countyPicker.setDefault(listSize - 1);
             }
         }

         this.picker.countyIndex = index;
         Message message = new Message();
         message.what = 1;
         this.picker.cityHandler.sendMessage(message);
     }

 }
}
