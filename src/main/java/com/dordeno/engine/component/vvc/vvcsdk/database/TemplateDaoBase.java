/*
 * Base for DAOs on the template database; TemplateDbHelper.init must run before any subclass is
 * constructed.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

public abstract class TemplateDaoBase<T> extends BaseDao<T> {
    public TemplateDaoBase() {
        database = TemplateDbHelper.getInstance().getWritableDatabase();
    }
}
