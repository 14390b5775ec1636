/*
 * A list iterator over its own copy of the given items, so removing, setting or adding through it
 * leaves the source list unchanged. Its single cursor, index, starts at 0 and counts the items
 * already returned by next.
 */
package raltanex.mcskinedit.classes;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import raltanex.mcskinedit.Launcher;

class IteratorStuff implements ListIterator<PickerListItem> {
    
    int index;
    ArrayList<PickerListItem> list;
    
    public IteratorStuff(final List<PickerListItem> stuff) {
        this.list = new ArrayList<PickerListItem>(stuff);
    }
    
    public boolean hasNext() {
        return index < list.size();
    }
    
    public PickerListItem next() {
        return list.get(index++);
    }
    
    public void remove() {
        // Removes the item just before the cursor and moves the cursor back onto the gap, so next
        // continues with the item that followed it.
        list.remove(--index);
    }
    
    public boolean hasPrevious() {
        return index > 0;
    }
    
    public PickerListItem previous() {
        return list.get(--index);
    }
    
    public int nextIndex() {
        return index;
    }
    
    public int previousIndex() {
        return index-1;
    }
    
    public void set(final PickerListItem e) {
        try{
            list.set(index-1, e);
        }catch(final IndexOutOfBoundsException ex){
            ex.printStackTrace(Launcher.dbg);
        }
    }
    
    public void add(PickerListItem e) {
        list.add(e);
    }
    
}
