/*
 * Builds one ad slot per configured app key, setting the key and putting the platform id in the ad
 * count field. Platform ids 4, 5 and 7 are kept only when the device brand matches the brand this
 * file maps to each id; every other id is always kept.
 */
package com.ak.torch.strategy;

import com.velraria.base.utils.DeviceInfo;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.sync.ItemSource;
import com.ak.torch.strategy.config.AppKeyConfig;
import com.ak.torch.strategy.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public final class PlatformFilter implements ItemSource {

  private ConfigManager configManager = new ConfigManager();

  /**
   * True only for ids 4, 5 and 7, and only when DeviceInfo's brand equals the mapped brand,
   * ignoring case; any other id returns false.
   */
  private static boolean isPlatformSupported(int adType) {
    String deviceBrand = DeviceInfo.getBrand();
    String brandName;
    switch (adType) {
      case 4:
        brandName = "OPPO";
        break;
      case 5:
        brandName = "xiaomi";
        break;
      case 7:
        brandName = "vivo";
        break;
      default:
        return false;
    }
    return deviceBrand.equalsIgnoreCase(brandName);
  }

  @Override
  public final List<AdSlotInfo> getItems() {
    List<AdSlotInfo> queue = new ArrayList<>();
    for (AppKeyConfig config : configManager.getAppKeys()) {
      AdSlotInfo info;
      // Example: a config with id 5 on a device of any other brand hits continue and adds no slot,
      // while a config with id 9 is added on every device.
      switch (config.getPlId()) {
        case 4:
          if (isPlatformSupported(4)) {
            info = new AdSlotInfo();
          }
          else {
            continue;
          }
          break;
        case 5:
          if (isPlatformSupported(5)) {
            info = new AdSlotInfo();
          }
          else {
            continue;
          }
          break;
        case 7:
          if (isPlatformSupported(7)) {
            info = new AdSlotInfo();
          }
          else {
            continue;
          }
          break;
        default:
          info = new AdSlotInfo();
      }
      info.setAppKey(config.getAppKey());
      info.setAdCount(config.getPlId());
      queue.add(info);
    }
    return queue;
  }
}
