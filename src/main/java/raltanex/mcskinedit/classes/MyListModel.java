package raltanex.mcskinedit.classes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.DefaultListModel;

/**
 * This isn't finished, but sorting the JList is too much work as the
 * JList.model need's direct access, needing this class to implement
 * java.util.List which DefaultListModel doesn't do.
 * 
 * And again, I don't want to write but like an intire List class just to deal
 * with sorting part of it. Will try the sort method one by one. Bah!
 * 
 * @deprecated I can't sort models directly, deal with unsorted list in JList
 */
@Deprecated
public class MyListModel extends DefaultListModel implements List<PickerListItem>, Comparable<PickerListItem>{

    /**
     * Sorts a copy and writes it back with super.set, since this model's iterators work on a copy.
     */
    private void sort(){
        List<PickerListItem> sorted = new ArrayList<PickerListItem>(this);
        Collections.sort(sorted);
        for(int i = 0; i < sorted.size(); i++){
            super.set(i, sorted.get(i));
        }
    }

    /**
     * Every insertion or removal through these overrides re-sorts the whole list afterwards.
     */
    @Override
    public void addElement(Object o) {
        super.addElement(o);
        sort();
    }

    @Override
    public boolean removeElement(Object o) {
        // Always returns true, whether or not o was present.
        super.removeElement(o);
        sort();
        return true;
    }

    public Iterator<PickerListItem> iterator() {
        return new IteratorStuff(this);
    }

    public <T> T[] toArray(T[] a) {
        return Arrays.asList(toArray()).toArray(a);
    }

    public boolean add(PickerListItem e) {
        addElement(e);
        return true;
    }

    public boolean remove(Object o) {
        // Unlike removeElement, this removes without re-sorting and reports whether o was found.
        return super.removeElement(o);
    }

    public boolean containsAll(Collection<?> c) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean addAll(Collection<? extends PickerListItem> c) {
        // Each addElement already sorts, so the list is sorted once per item and once more at the
        // end.
        for(PickerListItem p : c){
            addElement(p);
        }
        sort();
        return true;
    }

    public boolean addAll(int index, Collection<? extends PickerListItem> c) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean removeAll(Collection<?> c) {
        for(Object p : c){
            super.removeElement(p);
        }
        sort();
        return true;
    }

    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PickerListItem set(int index, PickerListItem element) {
        // The finally block re-sorts after the replacement, even when set throws.
        try{
            return (PickerListItem) super.set(index, element);
        }finally{
            sort();
        }
    }

    @Override
    public void add(int index, PickerListItem element) {
        super.add(index, element);
        sort();
    }

    /**
     * Iterates over a snapshot, so changes made through the iterator do not reach the model.
     */
    public ListIterator<PickerListItem> listIterator() {
        return new IteratorStuff(this);
    }

    public ListIterator<PickerListItem> listIterator(int index) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<PickerListItem> subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PickerListItem get(int index) {
        return (PickerListItem) super.get(index);
    }

    @Override
    public PickerListItem remove(int index) {
        return (PickerListItem) super.remove(index);
    }

    public int compareTo(PickerListItem o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
