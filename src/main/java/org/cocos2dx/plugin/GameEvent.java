/*
 * In-process event bus: a static map from event name to its listeners, shared by the whole app.
 * Register appends without checking, so a listener added twice fires twice. UnRegister removes one
 * listener or every listener for the event. Emit calls listeners synchronously, in registration
 * order, on the caller's thread.
 */
package org.cocos2dx.plugin;

import java.util.ArrayList;
import java.util.HashMap;

public class GameEvent {

    public interface GameEventListener {
         void onReceive(String event, Object args);
    }

    static HashMap <String, ArrayList<GameEventListener>> mMap = new HashMap<String, ArrayList<GameEventListener>>();

    public static void Register(String  event, GameEventListener listener) {
        if(mMap.containsKey(event)) {
            mMap.get(event).add(listener);
        } else {
            ArrayList<GameEventListener> list = new ArrayList<GameEventListener>();
            list.add(listener);
            mMap.put(event, list);
        }
    }

    public static void UnRegister(String  event, GameEventListener listener) {
        if(!mMap.containsKey(event)) {
            return;
        }
        ArrayList<GameEventListener> list = mMap.get(event);
        if(list.contains(listener)) {
            // Removes only the first equal occurrence.
            list.remove(listener);
        }
    }

    public static void UnRegister(String  event) {
        if(!mMap.containsKey(event)) {
            return;
        }
        mMap.get(event).clear();
        // Later Register calls for this event start a new list.
        mMap.remove(event);

    }

    public static void Emit(String event, Object args) {
        if(!mMap.containsKey(event)) {
            return;
        }
        ArrayList<GameEventListener> list = mMap.get(event);
        // Listeners added during this Emit wait for the next one, and listeners removed during it
        // still receive this event.
        ArrayList<GameEventListener> events = new ArrayList<GameEventListener>();//一个副本，避免在遍历的同时修改数据源
        for (int i = 0; i < list.size(); i++) {
            events.add(list.get(i));
        }

        for (int i = 0; i < events.size(); i++) {
            events.get(i).onReceive(event, args);
        }
    }
}
