/*
 * Stores and reads event values through the shared EventStorage singleton, passing this recorder's
 * adType with every storage call so that each subclass works within its own ad type.
 */
package com.anythink.core.common.e;

import android.content.Context;

import com.anythink.core.common.d.DatabaseHelper;
import com.anythink.core.common.d.EventStorage;
import com.anythink.core.common.g.EventRecord;

import java.util.List;

public class BaseRecorder {
   /**
    * Passed to every storage call; subclasses assign it, and until they do it keeps Java's default
    * of 0.
    */
   protected int adType;
   EventStorage storage;

   /**
    * Storage comes from the EventStorage singleton built on the DatabaseHelper for this context.
    */
   protected BaseRecorder(Context context) {
      this.storage = EventStorage.getInstance(DatabaseHelper.getInstance(context));
   }

   public final void saveIntValues(String placementId, int requestNum, int showNum) {
      this.storage.saveIntValues(this.adType, placementId, requestNum, showNum);
   }

   public final void saveLongValue(String key, long value) {
      this.storage.saveLongValue(this.adType, key, value);
   }

   public final void saveStringValue(String key, String value) {
      // EventStorage takes the key before adType here, unlike saveLongValue.
      this.storage.saveStringValue(key, this.adType, value);
   }

   private List<EventRecord> loadRecords() {
      return this.storage.loadRecords(this.adType);
   }

   public final List<EventRecord> queryRecords(List<String> keys) {
      return this.storage.queryRecords(keys, this.adType);
   }
}
