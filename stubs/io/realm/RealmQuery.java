/** Stand-in for Realm's RealmQuery: filters and sorts the in-memory store by reading fields reflectively. */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Only the String overload exists; Realm's RealmQuery also offers equalTo for numeric, boolean
     * and date fields.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String.");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /** Nulls come first in ascending order, last in descending order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = field(fieldName);
        Class<?> type = field.getType();
        if (!type.isPrimitive() && !Comparable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be sorted.");
        }
        Comparator<E> ascending = (a, b) -> compare(read(field, a), read(field, b));
        order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object object : Realm.objects()) {
            if (object.getClass() == clazz && matches(object)) {
                rows.add(clazz.cast(object));
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(read(fields.get(i), object), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a direct field name is looked up; Realm also accepts dotted paths that follow links to
     * other objects.
     */
    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
