package com.zenbedex.widget.graph.layout;

/* package */ class UnusedPlaceholder {

}
