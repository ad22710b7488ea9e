package com.synoren.activity.view;

import android.os.Message;

//省级滚动条的监听
class ProvinceChangeListener implements OnValueChangeListener {
final CityPicker picker;

 ProvinceChangeListener(CityPicker picker) {
     this.picker = picker;
}

 @Override
 public void onItemChanged(int index, String text) {
}

 @Override
 public void onItemSelected(int index, String text) {
     // Only non-empty text is handled; an unchanged index just stores it and posts what=1.
     if(text != null && !text.equals("")) {
         if(this.picker.provinceIndex != index) {
             //取得市所在跨度内的数据
             String selectedCity = this.picker.cityPicker.getSelectedText();
             // An empty city or county wheel returns before provinceIndex is stored or any message
             // is posted.
             if(selectedCity == null || selectedCity.equals("")) {
                 return;
             }
             //取得区县所在跨度内的数据
             String selectedCounty = this.picker.countyPicker.getSelectedText();
             if(selectedCounty == null || selectedCounty.equals("")) {
                 return;
             }
             //将所有市的数据根据当前选中省的id放到集合里面
             this.picker.cityPicker.setData(this.picker.areaUtil.loadLabelsFromMap(this.picker.areaCities, (String)this.picker.areaUtil.getPrimaryValues().get(index)));
             //设置默认选中城市第二个里面数据
             this.picker.cityPicker.setDefault(1);
             //将所有城市里面的第二个数据传入集合
             this.picker.countyPicker.setData(this.picker.areaUtil.loadTagsFromMap(this.picker.areaCounties, (String)this.picker.areaUtil.getSecondaryValues().get(1)));
             //默认选中匹配城市的第二个数据
             this.picker.countyPicker.setDefault(1);
             int listSize = Integer.valueOf(this.picker.provincePicker.getListSize()).intValue();
             // Resets to the last entry when index exceeds listSize.
             if(index > listSize) {
                 this.picker.provincePicker.setDefault(listSize - 1);
             }
         }

         this.picker.provinceIndex = index;
         Message message = new Message();
         message.what = 1;
         this.picker.cityHandler.sendMessage(message);
     }

 }
}
