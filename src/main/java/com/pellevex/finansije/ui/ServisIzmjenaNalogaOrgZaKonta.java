/*
 * Sets the organizational unit on every nal row of the current company that uses one account. The
 * user enters an account code and an org code, and each field gets a browse key and a caption
 * filled with the name from KONT or ORG. printPressed checks the account, looks up both IDs
 * (filtered by company when kontpred or orgpred is set) and refuses a non-zero org code that has
 * no ID. After confirmation it updates SIFKOR and ORGID on rows matching the company and the
 * account ID. Reading, saving and deleting are not used.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServisIzmjenaNalogaOrgZaKonta extends ServisFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtKonto;
	private JTextField txtOrg;
	private JTextField txtKontoNatpis;
	private JTextField txtOrgNatpis;
	private String konto = "";
	/**
	 * org is the code as typed, and orgid and kontid are the IDs found for it and for the account.
	 * A value of 0 means blank or not found.
	 */
	private int org = 0;
	private int kontid = 0;
	private int orgid = 0;

	public ServisIzmjenaNalogaOrgZaKonta(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Izmjena(false) + " organizacione jedinice za konto u nalozima");
		pack();
	}

	@Override
	protected void initComponents() {
		txtKonto = SwingUtil.createSelectAllTextField(75, true);
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtKontoNatpis = SwingUtil.createReadOnlyTextField(345);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));

		txtOrg = SwingUtil.createSelectAllTextField(75, true);
		// The org code is numeric, which matches how saEkrana parses it into an int.
		txtOrg.setDocument(new NumberDocument(6));
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtOrgNatpis = SwingUtil.createReadOnlyTextField(345);
		txtOrg.addFocusListener(
				new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));

	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel buttons = createFlowPane();
		buttons.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
		aContainer.add(buttons);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 70));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Org:", 70));
		row.add(txtOrg);
		row.add(txtOrgNatpis);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if (!unosIspravanDo(aControl)) {
			return;
		}

		if (Opcije.kontpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// The account has already passed the caption check, so this lookup normally finds its ID.
		dodajUslov("KONTO", konto);
		CursorTableModel rs = findCol("kont", "ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (Opcije.orgpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", org);
		rs = findCol("org", "ID");
		orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Example: org code 15 with no ORG row gives orgid 0 and stops here. A blank code gives
		// org 0 and passes with orgid 0.
		if (org != 0 && orgid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione jedinice.");
			SwingUtil.setFocusTo(txtOrg, true);
			return;
		}

		boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.izmjenu(false)
				+ " organizacione jedinice za konto u svim nalozima preduzeća? Da li želite nastaviti?");
		if (!potvrda) {
			SwingUtil.setFocusTo(txtKonto, true);
			return;
		}
		// Both updates share this parameter list, company code then account ID, in the order of
		// the two placeholders. SIFKOR records the current user, and ORGID gets the new unit.
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		params.add(kontid);
		IzmjenaPoljaZaDokument.izmjeniPolje(Procedure.sifra_korisnika, "nal", "SIFKOR",
				" WHERE SIFRA=? AND KONTID=? ", params);
		IzmjenaPoljaZaDokument.izmjeniPolje(orgid, "nal", "ORGID", " WHERE SIFRA=? AND KONTID=? ",
				params);

		SwingUtil.setFocusTo(txtKonto, true);

	}

	@Override
	public void saEkrana() {
		// An empty account field becomes null. A blank or non-numeric org code becomes 0.
		konto = TextUtil.nullIfEmpty(txtKonto.getText());
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the account field always passes. Any other control needs an account code whose
		// caption is non-empty.
		if (aControl == txtKonto) {
			return true;
		}
		saEkrana();
		if (konto == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite  šifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		if (txtKontoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru konta.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		// The org code is checked in printPressed, where its ID is looked up; an unknown code stops
		// the update there, a blank one clears the org (ORGID 0).
		if (aControl == txtOrg) {
			return true;
		}
		return true;
	}

	@Override
	public void naEkran() {
	}

	/**
	 * These stubs return false because the form only acts through printPressed.
	 */
	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public boolean brisanje() {
		return false;
	}

}
