/*
 * Holds one post label (numeric id, name and hidden flag) as a record Realm can store, and
 * PostInfo keeps these in its labels list. The getters and setters go through realmGet$/realmSet$,
 * so a managed proxy's overrides take effect, while on a plain instance they read and write the
 * fields.
 */
package com.SydaVel.Petbook.Network.model.Result.PostResult;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.PostLabelResultRealmProxyInterface;

/**
 * Unlike the other models, this implements RealmModel directly instead of extending RealmObject. Its accessors
 * still go through realmGet$/realmSet$.
 */
public class PostLabelResult implements RealmModel, PostLabelResultRealmProxyInterface {
    private Integer id;
    private String name;
    /**
     * hidden is a boxed Boolean with three states: true, false, or null when it was never set, so
     * callers that unbox it must handle null.
     */
    private Boolean hidden;

    /**
     * Because the class does not inherit from RealmObject, no instance helpers are inherited, and
     * this instanceof check is what separates a proxy from a plain object.
     */
    public PostLabelResult() {
        // Managed Realm proxy subclasses set up their proxy state here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getId() { return realmGet$id(); }

    public void setId(Integer id) { realmSet$id(id); }

    public String getName() { return realmGet$name(); }

    public void setName(String name) { realmSet$name(name); }

    public Boolean getHidden() { return realmGet$hidden(); }

    public void setHidden(Boolean hidden) { realmSet$hidden(hidden); }

    @Override
    public Boolean realmGet$hidden() {
        return hidden;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$hidden(Boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
