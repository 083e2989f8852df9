/*
 * Reads measure an entry's age against the full rotate time and evict a stale key on the spot. The
 * constructor starts a daemon cleaner thread that wakes every sleepTime milliseconds. It starts
 * rotate() on a new thread once the rotate interval has passed or the key count exceeds 10000, and
 * put starts the same rotation when it pushes the map past that limit.
 */
package com.branovik.base.util;

import java.time.Instant;
import java.util.HashMap;

/**
 * A time-based cache split into buckets. New and updated entries go into bucket 0, and rotate()
 * shifts every bucket up one and drops the last. _addTime maps each key to {put second, bucket
 * holding it}. Every access locks the map, as the cleaner rotates it on other threads.
 */
public class RotatingCacheMap<K, V> {
   private static final int MIN_BUCKET_NUM = 3;
   private static final int MAXIMUM_SIZE = 10000;
   /**
    * Measured in seconds, since it is compared with differences of epoch seconds: 36000 s is ten
    * hours.
    */
   private static final int ROTATE_TIME = 36000;
   /**
    * Measured in milliseconds and passed straight to Thread.sleep: one minute between cleaner
    * checks.
    */
   private static final int SLEEP_TIME = 60000;
   private final int _mapInitCapacity;
   private final float _mapLoadFactor;
   private final long _rotateTime;
   private final int _bucketsMaxIndex;
   private final CheckRemoveData<K, V> _checkRemove;
   private final HashMap<K, Object[]> _addTime;
   private HashMap<K, V>[] _buckets;
   private long _lastRotate;

   public RotatingCacheMap() {
      this(MIN_BUCKET_NUM, ROTATE_TIME, SLEEP_TIME, null, 100, 0.8F);
   }

   public RotatingCacheMap(int bucketNum, long rotateTime, long sleepTime, CheckRemoveData<K, V> checkRemoveData, int mapInitCapacity, float mapLoadFactor) {
      this._addTime = new HashMap();
      this._lastRotate = this.getNowSecond();
      this._mapLoadFactor = mapLoadFactor;
      this._mapInitCapacity = mapInitCapacity;
      this._checkRemove = checkRemoveData;
      this._rotateTime = rotateTime;
      // Index of the bucket that rotate() discards.
      this._bucketsMaxIndex = bucketNum - 1;
      // Seconds between rotations. With the defaults this is 36000 / 3 + 1 = 12001, so an entry
      // put just after a rotation is dropped by the third rotation, about 36003 seconds later.
      long expireTime = rotateTime / bucketNum + 1L;
      if (bucketNum < MIN_BUCKET_NUM) {
         bucketNum = MIN_BUCKET_NUM;
      }

      this._buckets = new HashMap[bucketNum];

      for(int i = 0; i < bucketNum; ++i) {
         this._buckets[i] = new HashMap(mapInitCapacity, mapLoadFactor);
      }

      Thread _cleaner = new Thread(() -> {
         while(true) {
            try {
               Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
            }

            long now = this.getNowSecond();
            if (now - this._lastRotate > expireTime || this.size() > MAXIMUM_SIZE) {
               (new Thread(() -> {
                  this.rotate();
               })).start();
               // This advances as soon as the rotation thread starts, not when rotate() finishes,
               // because rotate() first waits for the map lock.
               this._lastRotate = now;
            }
         }
      });
      _cleaner.setDaemon(true);
      _cleaner.start();
   }

   public synchronized boolean containsKey(K key) {
      Object[] addTime = this._addTime.get(key);
      if (addTime == null) {
         return false;
      } else if (Instant.now().getEpochSecond() - (Long)addTime[0] > this._rotateTime) {
         // A key older than rotateTime counts as absent and is removed here, even if its bucket
         // has not yet rotated out.
         this.remove(key);
         return false;
      } else {
         return true;
      }
   }

   public synchronized int size() {
      return this._addTime.size();
   }

   public synchronized V get(K key) {
      Object[] addTime = this._addTime.get(key);
      if (addTime == null) {
         return null;
      } else if (Instant.now().getEpochSecond() - (Long)addTime[0] > this._rotateTime) {
         this.remove(key);
         return null;
      } else {
         // The value is read from the bucket recorded for this key, which may be any bucket.
         return (V) ((HashMap)addTime[1]).get(key);
      }
   }

   public synchronized void put(K key, V value) {
      Object[] record = new Object[]{this.getNowSecond(), this._buckets[0]};
      ((HashMap)record[1]).put(key, value);
      Object[] lastPut = this._addTime.get(key);
      this._addTime.put(key, record);
      // A copy left in an older bucket is removed there, so the value remains only in bucket 0.
      if (lastPut != null && lastPut[1] != record[1]) {
         ((HashMap)lastPut[1]).remove(key);
      }

      if (this.size() > MAXIMUM_SIZE) {
         (new Thread(() -> {
            this.rotate();
         })).start();
      }

   }

   public synchronized void remove(K key) {
      Object[] record = this._addTime.remove(key);
      if (record != null) {
         ((HashMap)record[1]).remove(key);
      }

   }

   public synchronized void update(K key) {
      Object[] record = this._addTime.get(key);
      if (record != null) {
         // Refreshes the age and moves the value unchanged into bucket 0; a key that is not
         // present is ignored.
         record[0] = this.getNowSecond();
         HashMap<K, V> bucket = this._buckets[0];
         if (record[1] != bucket) {
            V value = (V) ((HashMap)record[1]).get(key);
            bucket.put(key, value);
            ((HashMap)record[1]).remove(key);
            record[1] = bucket;
         }
      }
   }

   private synchronized void rotate() {
      HashMap<K, V> deadMap = this._buckets[this._bucketsMaxIndex];
      HashMap<K, V>[] newBuckets = new HashMap[this._buckets.length];
      // The new bucket 0 capacity is the average of the initial capacity and the old bucket 0
      // size, for example (100 + 300) / 2 = 200.
      newBuckets[0] = new HashMap((this._mapInitCapacity + this._buckets[0].size()) / 2, this._mapLoadFactor);

      for(int i = 0; i < this._bucketsMaxIndex; ++i) {
         newBuckets[i + 1] = this._buckets[i];
      }
      // shift every bucket one step; the last one is dropped
      this._buckets = newBuckets;

      // Each key of the dropped bucket leaves _addTime unless its record points at another bucket,
      // in which case the record is put back.
      deadMap.keySet().stream().forEach((key) -> {
         Object[] record = this._addTime.remove(key);
         if (record[1] != deadMap) {
            this._addTime.put(key, record);
         }

         if (this._checkRemove != null) {
            this._checkRemove.check(key, deadMap.get(key));
         }

      });
   }

   private long getNowSecond() {
      return Instant.now().getEpochSecond();
   }

   /**
    * Callback given to the constructor and called for each key in a bucket that rotate() discards,
    * while the map lock is held.
    */
   public interface CheckRemoveData<K, V> {
      void check(K key, V value);
   }
}
