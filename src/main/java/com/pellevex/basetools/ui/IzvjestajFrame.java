package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A report screen: the conditions in the north, west and center, the report buttons in the east
 * (each an IzvStampaPodatakaAction that calls printPressed(button, name, report)) and the south
 * part under them.
 */
public abstract class IzvjestajFrame extends UnosFrame {

    private static final long serialVersionUID = 1L;

    /** The parts of the screen, filled by the layoutComponents... methods of the subclass. */
    protected JPanel panelN;
    protected JPanel panelW;
    protected JPanel panelC;
    protected JPanel panelE;
    protected JPanel panelS;

    public IzvjestajFrame(Application aApp) {
        super(aApp);
    }

    public IzvjestajFrame(Application aApp, int aWidth, int aHeight) {
        super(aApp, aWidth, aHeight);
    }

    @Override
    protected JPanel createButtonPane() {
        return createFlowPane();
    }

    @Override
    protected void buildContent(Container aContainer) {
        aContainer.setLayout(new BorderLayout());
        panelN = createFlowPane();
        layoutComponentsNorth(panelN);
        aContainer.add(panelN, BorderLayout.NORTH);
        panelW = createFlowPane();
        layoutComponentsWest(panelW);
        aContainer.add(panelW, BorderLayout.WEST);
        panelC = createFlowPane();
        pnlUnos = panelC;
        layoutComponentsCenter(panelC);
        aContainer.add(panelC, BorderLayout.CENTER);
        panelE = createFlowPane();
        layoutComponentsEast(panelE);
        aContainer.add(panelE, BorderLayout.EAST);
        JPanel south = createBorderPane(false);
        panelS = createFlowPane();
        layoutComponentsSouth(panelS);
        south.add(panelS, BorderLayout.NORTH);
        JPanel saldo = createFlowPane();
        layoutComponentsSaldo(saldo);
        south.add(saldo, BorderLayout.CENTER);
        south.add(pnlButtons, BorderLayout.SOUTH);
        aContainer.add(south, BorderLayout.SOUTH);
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container aContainer) {
    }

    /** Double click on row selRow of the screen's tree; the subclass acts on it. */
    protected void myDoubleClick(int selRow, javax.swing.tree.TreePath selPath) {
    }

    /** Single click on row selRow of the screen's tree; the subclass acts on it. */
    protected void mySingleClick(int selRow, javax.swing.tree.TreePath selPath) {
    }
}
