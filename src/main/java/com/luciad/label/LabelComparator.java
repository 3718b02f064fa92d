/*
 * Orders labels by ascending priority, then descending layer index, then ascending label index and
 * sub-label index, and finally by a hash that includes the identity of the label's object. Two
 * labels that match on every key compare as equal.
 */
package com.luciad.label;

import java.util.Comparator;

class LabelComparator implements Comparator {
    public int compareLabels(Label first, Label second) {
        int result = first.getPriority() - second.getPriority();
        if (result != 0) {
            return result;
        } else {
            int firstOrder = first.getLayerIndex();
            // The operands are reversed here, so a label with a higher layer index sorts first.
            result = second.getLayerIndex() - firstOrder;
            if (result != 0) {
                return result;
            } else {
                result = first.getLabelIndex() - second.getLabelIndex();
                if (result != 0) {
                    return result;
                } else {
                    result = first.getSubLabelIndex() - second.getSubLabelIndex();
                    if (result != 0) {
                        return result;
                    } else {
                        int firstHash = this.labelHash(first);
                        int secondHash = this.labelHash(second);
                        return firstHash - secondHash;
                    }
                }
            }
        }
    }

    /**
     * Mixes the two indices with the identity hash of the labelled object. Example: label index 2,
     * sub-label index 0 and identity hash h give ((31 + 2) * 31 + 0) * 31 + h = 31713 + h.
     */
    private int labelHash(Label entry) {
        int hash = 1;
        hash = 31 * hash + entry.getLabelIndex();
        hash = 31 * hash + entry.getSubLabelIndex();
        hash = 31 * hash + System.identityHashCode(entry.getObject());
        return hash;
    }

    @Override
    public int compare(Object first, Object second) {
        // Arguments that are not Label instances make these casts throw ClassCastException.
        Label firstEntry = (Label)first;
        Label secondEntry = (Label)second;
        return this.compareLabels(firstEntry, secondEntry);
    }
}
