/*
 * Shows a point-of-sale payment dialog for a bill total. The operator splits the total into cash
 * and card, and the dialog computes the change to give back. The constructor stores the total and
 * prefills the total and cash fields with it; the widgets already exist by then, because the
 * superclass construction builds them through createDialogArea. Change is recomputed when cash or
 * card loses focus and again on F2, which then tries to confirm. Confirming and closing both pass
 * through kontrola, and the caller reads the entered amounts afterwards through izabraniIznosi.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborPlacanjaDialogPos extends OsnovaDialog {

	private static final long serialVersionUID = -3404133046828201610L;

	private JTextField txtGotovina, txtKartica, txtUkupno, txtKusur;
	/**
	 * Bill total being paid; this initializer runs after super() returns, so the value the
	 * constructor assigns below is the one that counts.
	 */
	private double ukIznos = 0.0;

	public IzborPlacanjaDialogPos(Frame owner, double aIznos, boolean aSklaMaloprodaja) throws HeadlessException {
		// Passes 1 for a retail store and 0 otherwise; layoutComponents adds the cash, card and
		// change rows only when the inherited izbor is 1, and shows just the total otherwise.
		super(owner, aSklaMaloprodaja ? 1 : 0);
		setCaption("Izbor vrste plaćanja");
		ukIznos = aIznos;
		txtUkupno.setText("" + ukIznos);
		// Cash defaults to the full total, so accepting at once means paying everything in cash
		// with zero change.
		txtGotovina.setText("" + ukIznos);
		pack();		
		
	}

	@Override
	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents(panel);
		panel.setPreferredSize(null);
		PelleVex.setPelleVexTraversal(panel, true);
		
		return panel;
	}

	
	private void initComponents() {
		// Shared F2 handler computes change as cash plus card minus total, rounded to two
		// decimals, then runs okPressed with its checks; total 87.5, cash 100 and card 0 give
		// 12.5. Blank or unparsable fields count as 0 through the default argument.
		KeyListener pozoviOkPressed = new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			@Override
			public void keyReleased(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F2) {
					txtKusur.setText("" + NumberUtil.round(
							NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0) 
							+ NumberUtil.strToDoubleDef(txtKartica.getText().trim(), 0) 
							- ukIznos, 2));
					okPressed();
				}
			}
		};
		
		txtUkupno = SwingUtil.createSelectAllTextField(120, 35, JTextField.RIGHT);
		txtUkupno.setDocument(new NumberDocument(9, 2));
		txtUkupno.setFont(new Font("SansSerif", Font.BOLD, 24));
		txtUkupno.setForeground(Color.red);
		// With focus disabled this display field cannot be the focus owner, so the F2 listener
		// added to it acts only through the editable cash and card fields.
		txtUkupno.setFocusable(false);
		txtUkupno.addKeyListener(pozoviOkPressed);

		
		txtGotovina = SwingUtil.createSelectAllTextField(120, 30, JTextField.RIGHT);
		txtGotovina.setFont(new Font("SansSerif", Font.BOLD, 20));
		txtGotovina.setDocument(new NumberDocument(9, 2));
		txtGotovina.addKeyListener(pozoviOkPressed);

		txtKartica = SwingUtil.createSelectAllTextField(120, 30, JTextField.RIGHT);
		txtKartica.setFont(new Font("SansSerif", Font.BOLD, 20));
		txtKartica.setDocument(new NumberDocument(9, 2));
		txtKartica.addKeyListener(pozoviOkPressed);
		
		txtKusur = SwingUtil.createSelectAllTextField(120, 30, JTextField.RIGHT);
		txtKusur.setDocument(new NumberDocument(9, 2));
		txtKusur.setFont(new Font("SansSerif", Font.BOLD, 24));
		txtKusur.setForeground(Color.green.darker());
		txtKusur.setFocusable(false);
		txtKusur.addKeyListener(pozoviOkPressed);
		
		// Recomputes change with the same formula as F2 whenever cash or card loses focus, so the
		// change field follows the entries as the operator moves between them.
		FocusListener fl = new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
					txtKusur.setText("" + NumberUtil.round(
							NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0) 
							+ NumberUtil.strToDoubleDef(txtKartica.getText().trim(), 0) 
							- ukIznos, 2));
			}
			
			@Override
			public void focusGained(FocusEvent e) {
			}
		};
		
		txtGotovina.addFocusListener(fl);
		txtKartica.addFocusListener(fl);
		
	}


	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(4, 1);
		JPanel row = UnosFrame.createFlowPane();
		
		JLabel lbl = SwingUtil.createJLabel("Ukupno:", 100, 24, Color.red);
		row.add(lbl);
		row.add(txtUkupno);
		
		content.add(row);
		
		if (izbor == 1) {
			row = UnosFrame.createFlowPane();
			row.add(SwingUtil.createJLabel("Gotovina:", 100, 20));
			row.add(txtGotovina);		
			content.add(row);
			
			row = UnosFrame.createFlowPane();
			row.add(SwingUtil.createJLabel("Kartica:", 100, 20));
			row.add(txtKartica);	
			content.add(row);
			
			row = UnosFrame.createFlowPane();
			row.add(SwingUtil.createJLabel("Kusur:", 100, 24, Color.green.darker()));
			row.add(txtKusur);	
			content.add(row);
		}
		aContainer.add(content);
	}


	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}


	@Override
	protected void okPressed() {
		// A failed check keeps the dialog open; super.okPressed runs only when both amount rules
		// pass.
		if (!kontrola()) return;
		super.okPressed();
	}
	
	
	/**
	 * Runs two independent checks, and both always run, so one press can show two messages. First,
	 * cash plus card, rounded to two decimals, must reach the total; a total of 50 with cash 30
	 * and card 10 gives 40 and fails. Second, for a positive total the card part alone must not
	 * exceed it; a total of 50 with card 60 fails even though the sum passes. Either failure sends
	 * focus back to the cash field.
	 */
	protected boolean kontrola() {
		boolean ispravno = true;
		if (ukIznos > NumberUtil.round(NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0) 
									+ NumberUtil.strToDoubleDef(txtKartica.getText().trim(), 0), 2)) {
			SwingUtil.prikaziNeispravanUnos(this, "Ukupan iznos ne može biti manji od iznosa računa (" +  ukIznos+").");
			ispravno = false;
			SwingUtil.setFocusTo(txtGotovina, true);
		}
		if (ukIznos > 0 && ukIznos < NumberUtil.strToDoubleDef(txtKartica.getText().trim(), 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Iznos na plaćanju karticom nemože biti veći od ukupnog iznosa računa(" +  ukIznos+").");
			ispravno = false;
			SwingUtil.setFocusTo(txtGotovina, true);
		}
		return ispravno;
	}

	
	@Override
	public void close() {
		// Closing is held to the same checks, so the dialog stays open while the entered amounts
		// fail them.
		if (!kontrola()) return;
		super.close();
	}
	
	/**
	 * Selector values are 1 for cash, 2 for card and 5 for the change shown; any other number
	 * returns 0. The change is parsed from its field, so it is whatever value was last computed
	 * there.
	 */
	public double izabraniIznosi(int broj) {
		double iznos = 0.0;
		if (broj == 1) {
			iznos = NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0);
		}
		if (broj == 2) {
			iznos = NumberUtil.strToDoubleDef(txtKartica.getText().trim(), 0);
		}
		if (broj == 5) {
			iznos = NumberUtil.strToDoubleDef(txtKusur.getText().trim(), 0);
		}
		return iznos;
	}
}
