/*
 * Edits the short text printed by the small receipt printer for one warehouse. The user types a
 * warehouse code of up to three digits, and focus listeners fill in that warehouse's name and
 * type. When focus reaches the text field, validation resolves the warehouse's row ID into sklaid
 * and loads any text already stored for it into txtTekst. The button revalidates the form and
 * writes the text, at most 32 characters, to pos_tekst under that sklaid.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class KasaPosTekstRacuna extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtTekst;
	/**
	 * Warehouse code parsed from txtSifras, or 0 when the field is blank or not a number.
	 */
	private int sifras = 0;
	/**
	 * Row ID of the skla record for the current code, set only by unosIspravanDo; 0 means no
	 * match.
	 */
	private int sklaid = 0;
	private String tekst;

	public KasaPosTekstRacuna(Application aApp) {
		super(aApp);
		
		setTitle("Tekst za mali štampač");
		pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(379);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		// The key listener lets the user browse the warehouse list from the code field.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtTekst = SwingUtil.createSelectAllTextField(261, true);
		txtTekst.addFocusListener(new ProveraUnosaListener(this));
		txtTekst.setDocument(new StringDocument(32));
	}
	
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 70));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tekst:", 70));
		row.add(txtTekst);
		content.add(row);
		
		aContainer.add(content);
		
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Upis teksta", "podnozje")));
		aContainer.add(content);
	}
	
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		
	}
	
	@Override
	public void saEkrana() {
		// A blank or non-numeric code becomes 0, which unosIspravanDo then rejects.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
		tekst = txtTekst.getText().trim();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
				
		// Leaving the code field itself always passes, so the name listeners can fill in their
		// fields first.
		if (aControl == txtSifras) {
			return true;
		}
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// The lookup is limited to the current company as well as the code.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA",sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		
		// With no matching row, sklaid falls back to 0.
		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		
		// Validity is judged by whether the name listener managed to fill txtSifrasNatpis, not by
		// the lookup result above.
		if  (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;						
		}
		if (aControl == txtTekst)  {
			// load the text already stored for this warehouse
			dodajUslov("SKLAID",sklaid);

			CursorTableModel rs1 = readTab("pos_tekst");
			boolean result1 = !rs1.isEmpty();
			
			// With no stored row, the field is cleared, so text left over from the previous
			// warehouse is not saved under this one.
			tekst = (result1 ? rs1.getStringAtCol("TEKST") : "");
			txtTekst.setText(tekst);
		
		return true;
		}
		return true;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();

		// sklaid comes from a validation pass on the current code, not from saEkrana.
		if (!unosIspravanDo(null)) {
			return;
		}
		// The text is inserted under the sklaid just resolved, using the trimmed value read by
		// saEkrana.
		dodajUslov("SKLAID",sklaid);
		dodajUpis("TEKST",tekst);		
		insertTab("pos_tekst");
		
        SwingUtil.setFocusTo(txtSifras, true);
	}	
}
