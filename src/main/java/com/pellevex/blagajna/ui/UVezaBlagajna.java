/*
 * Edits rows of the vezabl table, each keyed by the current company (SIFRAP), a posting type, an
 * organizational unit ID and a sequence number, and holding a document kind, an account ID, a
 * description, KOMT and SVEGRUPE flags and the debit and credit texts. saEkrana copies the text
 * fields into plain fields. unosIspravanDo validates them in screen order up to a given control,
 * and at certain stops it resolves database IDs, reloads the list or opens ListaZaVezu1 for one
 * side. citanje and naEkran load and show a record, upis and brisanje write or delete it by key,
 * and onShow lists every row for the current type and org. orgid and rjid are set only by earlier
 * validation stops, so those stops must have run before upis or brisanje rely on them.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.ListaZaVezu1;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UVezaBlagajna extends RegistarFrame {
	/**
	 * tip and rbr form the key with the company and orgid, and the other fields hold the record's
	 * values; saEkrana fills them from the screen and citanje fills them from the database.
	 */
	private int tip = 0;
	private int rbr = 0;
	private int vrsta = 0;
	/**
	 * Written to KOMT as "D" or "N"; on screen it shows as "DA" or empty.
	 */
	private boolean komtDaNe = false;
	/**
	 * No screen field sets this. It starts true, citanje overwrites it (false when no row is
	 * found), and upis writes it back as "D" or "N".
	 */
	private boolean svegrupeDaNe = true;
	private String konto = "";
	private String opis = "";
	private String duguje = "";
	private String potraz = "";
	/**
	 * These say whether the next validation stop at txtPlusMinusD or txtPlusMinusP opens the list
	 * form. Stopping at txtOpis or txtPlusMinusD1 rearms them, and opening the form clears them.
	 */
	private boolean pokreniD = true;
	private boolean pokreniP = true;
	/**
	 * These are set after a side's form was opened. A second stop at the same control then moves
	 * focus back one field instead of reopening the form.
	 */
	private boolean bioNaPlusMinusP=false;
	private boolean bioNaPlusMinusD=false;
	/**
	 * org and rj hold the codes typed on screen. orgid, rjid and kontid are row IDs that
	 * unosIspravanDo resolves from those codes, and only the IDs are written to vezabl.
	 */
	private int org=0;
	private int rj=0;
	private int kontid=0;
	private int orgid=0;
	private int rjid=0;
    private JTextField txtTip;
    private JTextField txtTipNatpis;
    private JTextField txtRbr;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;
    private JTextField txtKomtDaNe;
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    private JTextField txtOpis;
    private JTextField txtPlusMinusD;
    private JTextField txtPlusMinusD1;
    private JTextField txtPlusMinusP;
    private JTextField txtPlusMinusP1;
    private JTextField txtDuguje;
    private JTextField txtPotraz;
    private JTextField txtOrg;
    private JTextField txtOrgNatpis;
    private JTextField txtRj;
    private JTextField txtRjNatpis;
	private DBTableModel mdlSpisak;
	private static final long serialVersionUID = 1L;

	public UVezaBlagajna(Application app) {
		// The two numbers are passed to RegistarFrame. The list model must be set on the table
		// before onShow can query it.
		super(app, 500, 210);
		setTitle("Podešavanje konta za knjiženje");
		mdlSpisak=new DBTableModel();
		getTable().setModel(mdlSpisak);
        pack();
		SwingUtil.setFocusTo(txtTip, true);
	}
	@Override protected void initComponents() {
		// Each code field gets a length-limited document, the input-check listener, a lookup
		// listener that fills its read-only caption, and a browse key listener.
		txtTip=SwingUtil.createSelectAllTextField(50,true);
		txtTip.addFocusListener(new ProveraUnosaListener(this));
				txtTip.setDocument(new NumberDocument(3));
		txtTipNatpis=SwingUtil.createReadOnlyTextField(280);
		txtTip.addFocusListener(new NazivPoKljucuListener(txtTip, txtTipNatpis, "TIP","SIFRA","NAZIV"));
		txtTip.addKeyListener(KeyListeners.browseTip(txtTip,application));
		txtOrg=SwingUtil.createSelectAllTextField(50,true);
		txtOrg.setDocument(new NumberDocument(6));
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrgNatpis=SwingUtil.createReadOnlyTextField(280);
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg,application));
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG","SIFRA","NAZIV"));
		txtRj=SwingUtil.createSelectAllTextField(50,true);
		txtRj.setDocument(new NumberDocument(3));
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		txtRjNatpis=SwingUtil.createReadOnlyTextField(280);
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj,application));
		// orgid is still 0 here, so the RJ caption lookup starts bound to ORGID 0. The txtRj
		// validation stop rebinds it once the org is known.
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ","SIFRA","NAZIV","ORGID",orgid));
		txtRbr=SwingUtil.createSelectAllTextField(30,true);
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		txtRbr.setDocument(new NumberDocument(3));
		txtVrsta=SwingUtil.createSelectAllTextField(30,true);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrstaNatpis=SwingUtil.createReadOnlyTextField(146);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK","VRSTAD","OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));
		txtKomtDaNe=SwingUtil.createSelectAllTextField(30,true);
		// The only choice given to the document is "DA", which is the text saEkrana treats as yes.
		txtKomtDaNe.setDocument(new SelectOneDocument(new String[]{"DA"}, true));
		txtKomtDaNe.addFocusListener(new ProveraUnosaListener(this));
		// This listener is also fired by onItemSelect when a row is picked outside edit mode.
		txtKomtDaNe.addFocusListener(new SviPodaciZaSifruListener(this));		
		txtKonto=SwingUtil.createSelectAllTextField(80,true);
				txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKontoNatpis=SwingUtil.createReadOnlyTextField(234);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT","KONTO","NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application));
		txtOpis=SwingUtil.createSelectAllTextField(550,true);
				txtOpis.setDocument(new StringDocument(20));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtPlusMinusD=SwingUtil.createSelectAllTextField(20,true,SwingConstants.RIGHT);
		txtPlusMinusD.addFocusListener(new ProveraUnosaListener(this));
		// Width 0 makes this a focus stop with no visible room. Validation up to it rearms the
		// credit-side form.
		txtPlusMinusD1=SwingUtil.createSelectAllTextField(0,true,SwingConstants.RIGHT);
		txtPlusMinusD1.addFocusListener(new ProveraUnosaListener(this));
		txtDuguje=SwingUtil.createReadOnlyTextField(725);
		txtPlusMinusP=SwingUtil.createSelectAllTextField(20,true,SwingConstants.RIGHT);
		txtPlusMinusP.addFocusListener(new ProveraUnosaListener(this));
		txtPlusMinusP1=SwingUtil.createSelectAllTextField(0,true,SwingConstants.RIGHT);
		txtPlusMinusP1.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the last field goes to the first button in pnlButtons.
		txtPlusMinusP1.setNextFocusableComponent(pnlButtons.getComponent(0));
		txtPotraz=SwingUtil.createReadOnlyTextField(725);
	}
	@Override protected void layoutComponents(Container aContainer) {
		JPanel pane,row;
		// The grid uses a single column of flow rows, and most labels sit on their own row above
		// the fields they name.
		pane=createGridPane(0,1);
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Tip:",74));
		row.add(txtTip);
		row.add(txtTipNatpis);
		pane.add(row);		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Org. jedinica:",74));
		row.add(txtOrg);
		row.add(txtOrgNatpis);
		pane.add(row);		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("R. jedinica:",74));
		row.add(txtRj);
		row.add(txtRjNatpis);
		pane.add(row);		
		row=createFlowPane();
		// This empty row acts as a vertical gap.
		pane.add(row);		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr.",txtRbr));
		row.add(SwingUtil.createJLabel("Komit",txtKomtDaNe));
		row.add(SwingUtil.createJLabel("Vrsta",txtVrsta));
		row.add(SwingUtil.createJLabel("",txtVrstaNatpis));
		row.add(SwingUtil.createJLabel("Konto",txtKonto));
		pane.add(row);		
		pane.add(row);		
		row=createFlowPane();
		row.add(txtRbr);
		row.add(txtKomtDaNe);
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		pane.add(row);		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Opis"));
		pane.add(row);		
		row=createFlowPane();
		row.add(txtOpis);
		pane.add(row);		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Duguje"));
		pane.add(row);		
		row=createFlowPane();
		row.add(txtPlusMinusD);
		row.add(txtDuguje);
		row.add(txtPlusMinusD1);
		pane.add(row);		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Potražuje"));
		pane.add(row);		
		row=createFlowPane();
		row.add(txtPlusMinusP);
		row.add(txtPotraz);
		row.add(txtPlusMinusP1);
		pane.add(row);
		aContainer.add(pane);
	}
	@Override public boolean brisanje() {
		// The delete key uses orgid, the resolved ID, not the typed org code.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("TIP",tip);
		dodajUslov("ORGID",orgid);
		dodajUslov("RBR",rbr);
		return deleteTab("vezabl");
	}
	@Override	public boolean citanje() {
		boolean result;
		// The key is read from the screen first, so the lookup matches what the user typed.
		saEkrana();
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("TIP",tip);
		dodajUslov("ORGID",orgid);
		dodajUslov("RBR",rbr);
		CursorTableModel rs = readTab("vezabl");
		// slogPronadjen is inherited from RegistarFrame; naEkran and deletePressed also test it.
		slogPronadjen = !rs.isEmpty();
		vrsta = slogPronadjen ? rs.getIntAtCol("VRSTA") : 0;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		kontid = slogPronadjen ? rs.getIntAtCol("KONTOID") : 0;
		komtDaNe = slogPronadjen ? rs.getBoolEunAtCol("KOMT") : false;
		svegrupeDaNe = slogPronadjen ? rs.getBoolEunAtCol("SVEGRUPE") : false;
		duguje = slogPronadjen ? rs.getStringAtCol("DUGUJE") : "";
		potraz = slogPronadjen ? rs.getStringAtCol("POTRAZ") : "";
		// A second read turns the stored KONTOID back into an account code, giving an empty konto
		// if no kont row matches. Its result does not change the return value.
		dodajUslov("ID",kontid);
		rs = readTab("kont");
		result=!rs.isEmpty();
		konto = result ? rs.getStringAtCol("KONTO") : "";
		return slogPronadjen;
	}
	/**
	 * The key, opis and vrsta are written only on a hit, so a key typed for a new record stays on
	 * screen after a miss. The remaining fields are blanked.
	 */
	@Override public void naEkran() {		if (slogPronadjen) {			txtTip.setText(String.valueOf(tip));
			txtRbr.setText(String.valueOf(rbr));
			txtOpis.setText(slogPronadjen ? opis : "");
			txtVrsta.setText(slogPronadjen ? vrsta+"" : "");
			}
		txtKomtDaNe.setText(slogPronadjen ? komtDaNe ?"DA":"" : "");
		txtKonto.setText(slogPronadjen ? konto : "");
		txtDuguje.setText(slogPronadjen ? duguje : "");
		txtPotraz.setText(slogPronadjen ? potraz : "");
		// Both captions are looked up again from the values just shown, and they are left empty
		// when no record was found.
		dodajUslov("KONTO",konto);	
		boolean result;
		CursorTableModel rs= findCol("kont","NAZ"); result = !rs.isEmpty();
		txtKontoNatpis.setText(slogPronadjen ? result ? rs.getStringAtCol("NAZ") : "" : "");
		dodajUslov("VRSTAD",vrsta);			rs= findCol("dok","OPISD"); result = !rs.isEmpty();
		txtVrstaNatpis.setText(slogPronadjen ? result ? rs.getStringAtCol("OPISD") : "" : "");
		// Re-fires the name listeners so the org and RJ captions match whatever codes are in those
		// fields.
		NazivPoKljucuListener.odreagujZa(txtOrg);
		NazivPoKljucuListener.odreagujZa(txtRj);
		}
	/**
	 * None of orgid, rjid or kontid is touched here. Numeric fields fall back to 0 when their text
	 * does not convert.
	 */
	@Override public void saEkrana() {		tip = NumberUtil.strToIntDef(txtTip.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		komtDaNe = txtKomtDaNe.getText().equalsIgnoreCase("DA");
		konto = txtKonto.getText().trim();
		opis = txtOpis.getText().trim();
		duguje = txtDuguje.getText().trim();
		potraz = txtPotraz.getText().trim();
		org=NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		rj=NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		}
	/**
	 * Validating up to txtPlusMinusP1 runs every check and recomputes kontid. orgid and rjid keep
	 * the values from the earlier txtRj and txtRbr stops.
	 */
	@Override public boolean upis() {		if (!unosIspravanDo(txtPlusMinusP1)) return false;
		saEkrana();
		// Key columns go through dodajUslov and value columns through dodajUpis before insertTab
		// writes vezabl.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);		
		dodajUslov("TIP", tip);
		dodajUslov("ORGID", orgid);
		dodajUslov("RBR",rbr);		dodajUpis("VRSTA",vrsta);
		dodajUpis("KONTOID",kontid);
		dodajUpis("OPIS",opis);
		SystemOut.println("-----------------KOMTDA NE"+komtDaNe);
		dodajUpis("KOMT",komtDaNe?"D":"N");
		dodajUpis("SVEGRUPE",svegrupeDaNe?"D":"N");
		dodajUpis("DUGUJE",duguje);
		dodajUpis("POTRAZ",potraz);
		dodajUpis("RJID", rjid);
		boolean result = insertTab("vezabl");
		SwingUtil.setFocusTo(txtTip,true);
		return result;
	}
	/**
	 * Every check for fields before aControl runs, in screen order, and the method returns true
	 * once aControl is reached. For example, passing txtVrsta checks tip, org, rj and rbr but not
	 * vrsta. Reaching txtRj, txtRbr, txtOpis or one of the plus/minus fields also triggers that
	 * stop's side effects.
	 */
	@Override public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtTip) return true;
		if (tip == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite tip knjiženja!");
			SwingUtil.setFocusTo(txtTip, true);
			return false;
		}
		if (txtTipNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji tip pod tom sifrom!");
			SwingUtil.setFocusTo(txtTip, true);
			return false;
		}
		if (aControl == txtOrg) return true;
		if (org != 0 && txtOrgNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru organizacione.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		// When the Org field is left, the RJ lookups are rebound to the org just resolved, and a
		// stale rjid is cleared first.
		if (aControl == txtRj) {
			// resolve the org id and rebind the rj lookup and browse to that org
			rjid=0;
			// Only when the orgpred option is on is the org code looked up within the current
			// company.
			if (com.pellevex.basetools.db.Opcije.orgpred)
				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",org);
			boolean result;
			CursorTableModel rs=findCol("org","ID"); result = !rs.isEmpty();
			orgid = result ? rs.getIntAtCol("ID") :0;
			// The browse key and caption listeners for txtRj are replaced so both filter by the
			// new orgid, and the caption is refreshed at once.
			KeyListeners.poveziBrowseRj(txtRj, application,orgid);
			NazivPoKljucuListener.razvezi(txtRj);		
			NazivPoKljucuListener.povezi(txtRj, txtRjNatpis, "RJ","SIFRA","NAZIV","ORGID",orgid);
			NazivPoKljucuListener.odreagujZa(txtRj);			return true;
		}
		if (rj != 0 && txtRjNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru radne.");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
		// orgid can be 0 with a nonzero org when the org code had no row, or when the txtRj stop
		// has not run yet.
		if (orgid == 0 && org != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione jedinice!");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
		// At the Rbr stop, tip and orgid are settled, so rjid is resolved, the list is reloaded
		// for that tip and org, and the first free RBR is offered.
		if (aControl == txtRbr) {
			boolean result;
			SystemOut.println("----------------->>>>>>>>>>>>>>>>>orgid=" + orgid);
			dodajUslov("ORGID", orgid);
			dodajUslov("SIFRA", rj);
			CursorTableModel rs = findCol("rj", "ID"); result = !rs.isEmpty();
			rjid = result ? rs.getIntAtCol("ID") : 0;
			SystemOut.println("----------------->>>>>>>>>>>>>>>>>rjid=" + rjid);
			onShow();
			ArrayList<Object> paramsDok = new ArrayList<Object> ();
			paramsDok.add(Procedure.sifra_preduzeca);
			paramsDok.add(tip);
			paramsDok.add(orgid);
			// The three placeholders are bound in the same order as in onShow: company, tip and
			// orgid.
			PrviSlobodanBrojListener.pronadji(txtRbr, "vezabl", "RBR", " where  SIFRAP=? AND TIP=? AND ORGID=?",paramsDok);
			return true;
		}
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}
		if (aControl == txtKomtDaNe) return true;
		if (aControl == txtVrsta) return true;
		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu knjiženja!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (txtVrstaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vrsta pod tom sifrom!");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		if (aControl == txtKonto)  {
			// A bare "D" is widened to "DA" because saEkrana counts only "DA" as yes.
			if(txtKomtDaNe.getText().equalsIgnoreCase("D"))txtKomtDaNe.setText("DA");
			return true;
		}
		if (konto.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite konto za knjiženje!");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		if (txtKontoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan konto za knjiženje!");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		// Only when the kontpred option is on is the account looked up within the current company.
		if (com.pellevex.basetools.db.Opcije.kontpred)
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO",konto);
		CursorTableModel rs=readTab("kont");
		boolean result = !rs.isEmpty();
		// kontid is recomputed on every validation past the account, so upis always writes the ID
		// of the code now on screen, or 0 if none matches.
		kontid = result ? rs.getIntAtCol("ID") : 0;
		// Reaching the description rearms the debit side, so the next stop at txtPlusMinusD opens
		// the form again.
		if (aControl == txtOpis){
			bioNaPlusMinusD=false;
			pokreniD=true;return true;}
		if (aControl == txtPlusMinusD) {
			ListaZaVezu1 form;
			// The form is handed txtDuguje and txtPlusMinusD1.
			if(pokreniD){
				form= new ListaZaVezu1(application, txtDuguje, txtPlusMinusD1, "BL", "Podešavanje Dugovne strane");
					SystemOut.println("-----DOĐE LI DOVDE");
				application.showFrame(form);}
				// On a repeat stop without an intervening visit to txtOpis, focus moves back to
				// the description instead of reopening the form.
				if(bioNaPlusMinusD)
					SwingUtil.setFocusTo(txtOpis, true);
					bioNaPlusMinusD=true;
					pokreniD=false;
			return true;
		}
		// Reaching the closing debit stop rearms the credit side.
		if (aControl == txtPlusMinusD1){
			bioNaPlusMinusP=false;
			pokreniP=true;
			return true;
		}
		if (aControl == txtPlusMinusP) {
			ListaZaVezu1 form;
			if(pokreniP){
				form= new ListaZaVezu1(application, txtPotraz, txtPlusMinusP1, "BL", "Podešavanje potražne strane");
					SystemOut.println("-----DOĐE LI DOVDE");
				application.showFrame(form);}
			// On a repeat stop, focus moves back to txtPlusMinusD1 instead of reopening the form.
			if(bioNaPlusMinusP)
				SwingUtil.setFocusTo(txtPlusMinusD1, true);
				bioNaPlusMinusP=true;
				pokreniP=false;
			return true;
		}
		if (aControl == txtPlusMinusP1) {
			// At least one side must have text. If both are empty, focus returns to txtPlusMinusD
			// and validation re-runs up to it, which opens the debit form only if it was rearmed.
			if (potraz.length() == 0 && duguje.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite " + Nazivi.vrijednosti(false) +" za dugovnu ili potraznu stranu!");
				SwingUtil.setFocusTo(txtPlusMinusD, true);
				unosIspravanDo(txtPlusMinusD);
				return false;
			}
			return true;
		}
		return true;
	}
	@Override public void onShow() {
		// The placeholders are the company, tip and orgid. The left join keeps rows whose KONTOID
		// matches no kont row.
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(tip);
		params.add(orgid);		String SQL_LIST= " SELECT VEZABL.RBR AS 'Redbr',VEZABL.VRSTA AS 'Vrsta',VEZABL.KOMT AS 'Komt',K.KONTO AS 'Konto',VEZABL.OPIS AS 'Opis',VEZABL.DUGUJE AS 'Duguje',VEZABL.POTRAZ AS 'Potrazuje' FROM vezabl AS VEZABL  LEFT OUTER JOIN kont AS K ON VEZABL.KONTOID=K.ID WHERE VEZABL.SIFRAP=? AND TIP=? AND ORGID=?  ORDER BY VEZABL.RBR ";
    	mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
		}
	@Override protected void configureTable() {
		// There is nothing to size before the first query has produced columns.
		if(mdlSpisak.getColumnCount()==0)return;
		SwingUtil.setColumn(tblSpisak,"Redbr",60,90,150);
		SwingUtil.setColumn(tblSpisak,"Vrsta",60,90,150);
		SwingUtil.setColumn(tblSpisak,"Komt",60,90,150);
		SwingUtil.setColumn(tblSpisak,"Konto",60,90,150);
		SwingUtil.setColumn(tblSpisak,"Opis",200,400,600);
		SwingUtil.setColumn(tblSpisak,"Duguje",200,400,600);
		SwingUtil.setColumn(tblSpisak,"Potrazuje",200,400,600);
	super.configureTable();
	}
	@Override public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is Redbr, so only the sequence number is copied; the rest of the key is already
		// on screen.
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode focus moves to txtKomtDaNe. Otherwise the listener attached to that field
		// runs without moving focus.
		if (aEditMode) 
			SwingUtil.setFocusTo(txtKomtDaNe, true);
			else
				SviPodaciZaSifruListener.odreagujZa(txtKomtDaNe);
		}
	@Override public void deletePressed(Component control) {
		// The record is re-read from the current key, and nothing happens if it does not exist or
		// the user declines.
		citanje();
		if(!slogPronadjen)
			return;
		boolean potvrda=SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE BRISANJE ?");
		if(!potvrda)return;
		super.deletePressed(control);
	}
	@Override public void posleUspeleAkcije() {
		// Clearing slogPronadjen before naEkran blanks the value fields, while the key fields keep
		// their text.
		mdlSpisak.requery();
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtRbr, true);
	}
	@Override public void printPressed(Component aControl) {
		// Validating up to txtTip only copies the screen into the fields and rejects nothing.
		if (!unosIspravanDo(txtTip)) return;
		Map<String, Object> paramsMap = new HashMap<String, Object> ();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),"ServisPodesavanjeKontaZaKnjizenje", getTitle());
		// Printing stops if the dialog is cancelled. The report title comes from the dialog.
		if (!sd.execute()) return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());		ArrayList<Object> params=new ArrayList<Object> ();
		params.add(Procedure.sifra_preduzeca);

		// Only the company filters the report, so it covers every type and org, ordered by type
		// and then by sequence number.
		String sql = "SELECT VEZABL.RBR ,VEZABL.VRSTA ,VEZABL.KOMT ,K.KONTO ,VEZABL.OPIS ,VEZABL.DUGUJE ,VEZABL.POTRAZ ,DOK.VRSTAD,VEZABL.TIP,TIP.NAZIV TIPNAZIV,DOK.OPISD DOKNAZIV  FROM vezabl AS VEZABL  LEFT OUTER JOIN kont AS K ON VEZABL.KONTOID=K.ID LEFT OUTER JOIN dok AS DOK ON VEZABL.VRSTA = DOK.VRSTAD  LEFT OUTER JOIN tip AS TIP ON VEZABL.TIP = TIP.SIFRA  WHERE VEZABL.SIFRAP=?  ORDER BY VEZABL.SIFRAP,VEZABL.TIP,VEZABL.RBR ";
		
		new PokreniReport("ServisPodesavanjeKontaZaKnjizenje", sql, params, paramsMap, application,sd.naStampac,sd.stampacOpciono);
		}
}
