/*
 * Groups one PrimaryModel, one SecondaryModel and one TertiaryModel into a single object with
 * public mutable fields, so the three can be passed or returned together.
 */
package com.ll.melbelix.holder;

import com.ll.melbelix.model.data.PrimaryModel;
import com.ll.melbelix.model.data.SecondaryModel;
import com.ll.melbelix.model.data.TertiaryModel;

/**
 * 负责包含三个建模模型
 */
public class ModelTriple {
    public PrimaryModel modelA;
    public SecondaryModel modelB;
    public TertiaryModel modelC;

    public ModelTriple(PrimaryModel modelA, SecondaryModel modelB, TertiaryModel modelC) {
        this.modelA = modelA;
        this.modelB = modelB;
        this.modelC = modelC;
    }
}
