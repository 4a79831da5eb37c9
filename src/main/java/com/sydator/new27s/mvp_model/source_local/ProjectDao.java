/*
 * Builds a MyOpenHelper for chuang.db from the given Context and keeps it in a field.
 */
package com.sydator.new27s.mvp_model.source_local;

import android.content.Context;

public class ProjectDao {

   private MyOpenHelper helper;

   public ProjectDao(Context context) {
      helper=new MyOpenHelper(context);
   }

}
