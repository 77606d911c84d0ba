/*
 * Asks for a service article code and an amount, and hands both to the caller after confirmation.
 * One constructor leaves the amount free; the other also sets the caption and, for a nonzero
 * preset amount, fills the amount field and locks it. The widgets are built in createDialogArea
 * during superclass construction, which is why both constructors can attach the article browse key
 * listener right after super. okPressed validates the entries, and the caller then reads them back
 * through izabraniArtikal and izabranaVrijednost.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborUslugeIIznosaDialog extends OsnovaDialog {

	private JTextField txtIznos, txtArtikal, txtArtikalNatpis;
	Application application;
	private static final long serialVersionUID = 298495479654150852L;
	
	
	public IzborUslugeIIznosaDialog(Frame owner, Application aApp) throws HeadlessException {
		super(owner, true);
		setCaption("Izbor usluge i iznosa");
		txtArtikal.addKeyListener(KeyListeners.browseNomenUsluga(txtArtikal, aApp));
		pack();
	}
	
	public IzborUslugeIIznosaDialog(Frame owner, Application aApp, String aCaption, double aIznos) throws HeadlessException {
		super(owner, true);
		setCaption(aCaption);
		txtArtikal.addKeyListener(KeyListeners.browseNomenUsluga(txtArtikal, aApp));
		
		// Zero means no preset, so the amount stays editable; a preset such as 15.0 is written as
		// "15.0" and cannot be changed.
		if (aIznos != 0) {
			txtIznos.setText("" + aIznos);
			txtIznos.setEditable(false);
		}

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
		txtArtikal = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtArtikal.setDocument(new NumberDocument(6));
		txtArtikalNatpis = SwingUtil.createReadOnlyTextField(200);
		// Listens for focus on the code field, with the read-only caption field and the NOMEN,
		// SIFRA and NAZIV arguments passed to it.
		txtArtikal.addFocusListener(new NazivPoKljucuListener(txtArtikal, txtArtikalNatpis, "NOMEN", "SIFRA", "NAZIV"));
		
		txtIznos = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtIznos.setDocument(new NumberDocument(9, 2));
		
		PelleVex.setPelleVexTraversal(txtArtikal, false);
		
	}


	private void layoutComponents(Container aContainer) {
		JPanel content = UnosFrame.createGridPane(3, 1);
		JPanel row = UnosFrame.createFlowPane();
		
		row.add(SwingUtil.createJLabel("Artikal:", 94));
		row.add(txtArtikal);
		row.add(txtArtikalNatpis);
		content.add(row);
		
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos:", 94));
		row.add(txtIznos);		
		content.add(row);
		aContainer.add(content);
	}


	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}


	@Override
	protected void okPressed() {
		// Blank or unparsable text becomes 0 through the default argument, so an empty field and a
		// zero are handled alike.
		int sifran = NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
		double iznos = NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
		if (sifran == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite artikal!");
			SwingUtil.setFocusTo(txtArtikal, true);
			return;
		}
		// The amount may be 0 only when the inherited buttonNamePressed equals Brisanje, compared
		// without case; the article code is required in every case.
		if (!buttonNamePressed.equalsIgnoreCase("Brisanje") && iznos == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos!");
			SwingUtil.setFocusTo(txtIznos, true);
			return;
		}
		super.okPressed();
	}
	
	/**
	 * Read after confirmation; returns 0 when the amount field is blank.
	 */
	public double izabranaVrijednost() {
		return NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
	}
	
	public int izabraniArtikal() {
		return NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
	}
	
}
