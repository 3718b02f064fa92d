package com.luciad.label;

// marker interface
interface LabelStrategy {

}
