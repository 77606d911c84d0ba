/*
 * Swing entry screen for the ljekari table. The user types a numeric code, and the frame reads the
 * matching row, shows its fields, checks them field by field, and then writes, deletes or lists
 * rows. saEkrana copies the text fields into the instance variables, and naEkran copies them back
 * according to slogPronadjen. citanje, upis and brisanje each make their dodajUslov/dodajUpis
 * calls right before the table call that needs them. When Opcije.ljekaripred is set, the list
 * query, reads, writes, deletes and the close-time cleanup are also limited to
 * Procedure.sifra_preduzeca.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarLjekara extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	// uslov po preduzecu
	public static final String opcG = Opcije.ljekaripred ? " where SIFRAP=? " : "";
	
	
	/**
	 * configureTable finds the 'Sifra' and 'Naziv' aliases by name, and onItemSelect reads column
	 * 0 as the code.
	 */
	public static final String SQL_LIST = "select SIFRA as 'Sifra', " 
					     +" NAZIV as 'Naziv', ADRESA as 'Adresa' from ljekari  "+opcG+" order by SIFRA";

	// varijable
	private int sifra = 0;
	/**
	 * These record values are shared by saEkrana, citanje, naEkran, upis and brisanje. For sifra,
	 * the value 0 means no code was entered.
	 */
	private String naziv = "";
	private int mesto = 0;
	private String adresa = "";
	private String tel = "";
	private String entitet = "";
	/**
	 * A Boolean object that is unboxed in the if (pdv) checks. citanje resets it to false when no
	 * row is found.
	 */
	private Boolean pdv = false;
	private String identbroj = "";
	private String pdvbroj = "";

	// polja
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtAdresa;
	private JTextField txtTel;
	private JTextField txtEntitet;
	private JTextField txtPdv;
	private JTextField txtIdentbroj;
	private JTextField txtPdvbroj;
	private DBTableModel mdlSpisak;

	/**
	 * The model is attached before pack so the table has columns to size once onShow sets the
	 * query.
	 */
	public RegistarLjekara(Application aApp) {
		super(aApp);
		setTitle("Registar unos ljekara");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(11));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(318);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "LJEKARI", "SIFRA",
				Opcije.ljekaripred , potvrda,"SIFRAK"));
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));

		txtNaziv = SwingUtil.createSelectAllTextField(369, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtMesto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(11));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(318);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

		txtAdresa = SwingUtil.createSelectAllTextField(369, true);
		txtAdresa.setDocument(new StringDocument(70));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));
		txtAdresa.addKeyListener(KeyListeners.browseUlicaNaziv(txtAdresa, application));
		
		txtTel = SwingUtil.createSelectAllTextField(369, true);
		txtTel.setDocument(new StringDocument(40));

		txtEntitet = SwingUtil.createSelectAllTextField(35, true);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		// The next line replaces this document, so the entity field ends up with a
		// SelectOneDocument.
		txtEntitet.setDocument(new StringDocument(3));
		// The allowed values depend on Opcije.verzija: "S" gives SRB/INO/KIM, and any other value
		// gives RS/FBH/INO/BD.
		txtEntitet.setDocument(new SelectOneDocument( Opcije.verzija.equalsIgnoreCase("S") ?
						new String[] {"SRB","INO","KIM"}: new String[] {"RS", "FBH", "INO", "BD"}, true));
		
		txtPdv = SwingUtil.createSelectAllTextField(35, true);
		txtPdv.addFocusListener(new ProveraUnosaListener(this));
		txtPdv.setDocument(new DaNeDocument());

		txtIdentbroj = SwingUtil.createSelectAllTextField(151, true);
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentbroj.setDocument(new StringDocument(20));

		txtPdvbroj = SwingUtil.createSelectAllTextField(151, true);
		txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
		txtPdvbroj.setDocument(new StringDocument(20));
		// Tabbing out of the last field moves focus to the first button in pnlButtons.
		txtPdvbroj.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		// The grid has seven rows, one for each flow row added below. Adding a row also means
		// raising this count.
		JPanel content = createGridPane(7, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 60));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 60));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 60));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 60));
		row.add(txtAdresa);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 60));
		row.add(txtTel);
		content.add(row);

		row = createFlowPane();
		// The labels switch on the same verzija test as the allowed entity values in
		// initComponents.
		row.add(SwingUtil.createJLabel( Opcije.verzija.equalsIgnoreCase("S") ? "Vrsta" : "Entitet:", 60));
		row.add(txtEntitet);
		row.add(SwingUtil.createJLabel(( Opcije.verzija.equalsIgnoreCase("S") ? 
				"(SRB,INO,KIM)            " : "(RS,FBH,BD ili INO)"), 60));
		row.add(SwingUtil.createJLabel("PDV obveznik D ILI N:", 192));
		row.add(txtPdv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.JIB(true), 60));
		row.add(txtIdentbroj);
		row.add(SwingUtil.createJLabel("PDV broj:", 66));
		row.add(txtPdvbroj);
		row.add(SwingUtil.createJLabel("", 40));
		content.add(row);

		
		aContainer.add(content);
	}

	@Override
	public void onShow() {
		// The list is always built but only passed when ljekaripred is set, where it fills the
		// single ? in opcG.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, Opcije.ljekaripred ? params : null);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Returns early when the query has produced no columns, because the name-based setColumn
		// calls would find nothing.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}

		SwingUtil.setColumn(getTable(), "Naziv", 150, 200, 500);
		SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Empty or non-numeric text gives 0, which unosIspravanDo treats as a missing code.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		adresa = txtAdresa.getText().trim();
		tel = txtTel.getText().trim();
		// entitet
		if (("R".equalsIgnoreCase(txtEntitet.getText().trim()) || "RS".equalsIgnoreCase(txtEntitet.getText().trim()))) {
			txtEntitet.setText("RS");
		} else if ("F".equalsIgnoreCase(txtEntitet.getText().trim()) || "FB".equalsIgnoreCase(txtEntitet.getText().trim())) {
			txtEntitet.setText("FBH");
		} else if ("B".equalsIgnoreCase(txtEntitet.getText().trim()) || "BD".equalsIgnoreCase(txtEntitet.getText().trim())) {
			txtEntitet.setText("BD");
		} else if ("I".equalsIgnoreCase(txtEntitet.getText().trim()) || "IN".equalsIgnoreCase(txtEntitet.getText().trim())) {
			txtEntitet.setText("INO");
		} else if ("S".equalsIgnoreCase(txtEntitet.getText().trim()) || "SR".equalsIgnoreCase(txtEntitet.getText().trim())) {
			txtEntitet.setText("SRB");

		}
		// The chain above has already rewritten short input in the field itself, ignoring case:
		// R/RS become RS, F/FB become FBH, B/BD become BD, I/IN become INO, and S/SR become SRB.
		// Any other text, for example "KIM", stays as typed.
		entitet = txtEntitet.getText().trim();

		// The value comes from the document, not the text, so txtPdv must keep a DaNeDocument or
		// this cast fails.
		pdv = ((DaNeDocument) txtPdv.getDocument()).getValue();
		identbroj = txtIdentbroj.getText().trim();
		pdvbroj = txtPdvbroj.getText().trim();

	}

	/**
	 * With no record found, every field except txtSifra is cleared, so the typed code stays
	 * visible. PDV is shown as D or N.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtSifra.setText(String.valueOf(sifra));
		}
		SystemOut.println("OPCIJE: ljekaripred " + Opcije.ljekaripred);
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtMesto.setText(slogPronadjen ? String.valueOf(mesto) : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtTel.setText(slogPronadjen ? tel : "");
		txtEntitet.setText(slogPronadjen ? entitet : "");
		txtPdv.setText(slogPronadjen ? (pdv ? "D" : "N") : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj : "");
		txtPdvbroj.setText(slogPronadjen ? pdvbroj : "");

		// Refreshes the place-name field for the txtMesto value just set.
		NazivPoKljucuListener.odreagujZa(txtMesto);

	}

	/**
	 * Checks fields in screen order and returns true as soon as aControl is reached, so only
	 * fields before the one being left are checked. For example, leaving txtAdresa checks the code
	 * and name but not the entity. For txtSifra it returns before saEkrana, so nothing is checked.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifra) {
			KeyListeners.poveziBrowseKomt(txtSifra, application, potvrda);
			return true;
		}

		// Refreshes the variables from the screen so the checks below use current text. This also
		// normalises the entity text.
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru ljekara.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv ljekara.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		// The place code is never checked for zero here.
		if (aControl == txtMesto) {
			return true;
		}

		if (aControl == txtAdresa) {
			// Passes the current place code to the street lookup, so a place entered first narrows
			// the address search.
			KeyListeners.poveziBrowseUlicaNaziv(txtAdresa, application, mesto);
			return true;
		}

		if (aControl == txtTel) {
			return true;
		}
		
		if (aControl == txtEntitet) {
			return true;
		}
		if (entitet.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, (Opcije.verzija.equalsIgnoreCase("S") ?
					" Unesite  SRB ili INO ." : " Neophodno unijeti entitet (RS ,BIH,INO,BD) ."));
			SwingUtil.setFocusTo(txtEntitet, true);
			return false;
		}
		if (aControl == txtPdv) {
			return true;
		}
		// Tests the raw PDV text, because pdv alone cannot tell an empty field from N.
		if (txtPdv.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite D ili N.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtPdv, true);
			return false;
		}
		
		if (aControl == txtIdentbroj) {
			return true;
		}
		
		if (aControl == txtPdvbroj) {
			return true;
		}
		// The PDV number is required only when PDV is D and verzija is not "S".
		if (pdvbroj.length() == 0 && pdv && !Opcije.verzija.equalsIgnoreCase("S")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite PDV BROJ komitenta.");
			SwingUtil.setFocusTo(txtPdvbroj, true);
			return false;
		}
		
		
		// Looks for another row with the same company and PDV number. SIFRAP is added here even
		// when ljekaripred is off. If the row has a different code, for example 7 while editing
		// 12, the user must confirm or focus returns to txtPdvbroj. A match on the same code asks
		// nothing.
		if (pdv) {
			// Provera Jedinstvenog pdv broja
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", pdvbroj);
			CursorTableModel rs = findCol("ljekari", "SIFRA");
			if (!rs.isEmpty()) {
				if (rs.getIntAtCol("SIFRA") != sifra) {
					boolean result = SwingUtil.izmjenaPotvrdjena(this, "Ovaj PDV BROJ je već iskorišten za pacijenta pod šifrom  " + rs.getStringAtCol("SIFRA") + " !");
					if (!result) {
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
				}
			}
			 
		}	}

		return true;
	}
	/**
	 * Rereads the record so the confirmation shows the current name, and a code with no record
	 * ends without a prompt.
	 */
	@Override
	public void deletePressed(Component aControl) {
		// dvostruka provera brisanja
		citanje();
		if(!slogPronadjen){
			return;
		}
		boolean potvrda=SwingUtil.brisanjePotvrdjeno(this, "Pacijent \""+naziv+"\"");
		if(!potvrda){
			return;
		}
		super.deletePressed(aControl);
	}
	
	/**
	 * Opens the StampaLjekara print frame. No record has to be loaded first.
	 */
	public void printPressed(Component aControl) {
		StampaLjekara form = new StampaLjekara(application);
		application.showFrame(form);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		if (Opcije.ljekaripred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("ljekari");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
		tel = slogPronadjen ? rs.getStringAtCol("TEL") : "";
		entitet = slogPronadjen ? rs.getStringAtCol("ENTITET") : "";
		pdv = slogPronadjen ? rs.getBoolEunAtCol("PDV") : false;
		identbroj = slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "";
		pdvbroj = slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "";

		return slogPronadjen;
	}

	/**
	 * Repeats the PDV-number uniqueness check from unosIspravanDo. It then sets the key conditions
	 * and column values and calls insertTab.
	 */
	public boolean upis() {
		// Provera Jedinstvenog pdv broja
		if (pdv) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("PDVBROJ", pdvbroj);
			CursorTableModel rs = findCol("ljekari", "SIFRA");
			if (!rs.isEmpty()) {
				if (rs.getIntAtCol("SIFRA") != sifra) {
					boolean result = SwingUtil.izmjenaPotvrdjena(this, "Ovaj PDV BROJ je već iskorišten za pacijenta pod šifrom  " + rs.getStringAtCol("SIFRA") + " !");
					if (!result) {
						SwingUtil.setFocusTo(txtPdvbroj, true);
						return false;
				}
			}
		}	}

		if (Opcije.ljekaripred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("sifra", sifra);

		dodajUpis("NAZIV", naziv);
		dodajUpis("ADRESA", adresa);
		dodajUpis("MESTO", mesto);
		dodajUpis("TEL", tel);
		dodajUpis("ENTITET", entitet);
		// Stored as D or N, matching how naEkran shows the flag.
		dodajUpis("PDV", pdv ? "D" : "N");
		dodajUpis("IDENTBROJ", identbroj);
		dodajUpis("PDVBROJ", pdvbroj);

		return insertTab("ljekari");
	}

	/**
	 * Finds the row ID by code (and company), or uses 0 when no row matches. Deletion is refused
	 * when provjera reports promet rows with that LJEKARID. Otherwise the row is deleted by ID.
	 */
	public boolean brisanje() {
		boolean result = false;

		if (Opcije.ljekaripred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("ljekari", "ID");
		int ljekariid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (!provjera("promet", "LJEKARID", ljekariid)) {
			dodajUslov("ID", ljekariid);
			result = deleteTab("ljekari");
		} else {
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati ljekara na kojem postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
		}
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// Requeries the list so it shows the change. Setting slogPronadjen to false makes naEkran
		// clear every field except the code.
		mdlSpisak.requery();
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is SIFRA. In edit mode focus goes to the name field; otherwise
		// SviPodaciZaSifruListener is triggered for txtNaziv.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

	@Override
	public void onClose() {
		// Deletes this computer's kontrola rows with a nonzero SIFRAK, also filtered by company
		// when ljekaripred is set. SIFRAK is the column given to PrviSlobodanBrojListener in
		// initComponents.
		if (Opcije.ljekaripred) {
			UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		UnosFrame.dodajUslov("SIFKOR", Procedure.computername);
		UnosFrame.dodajUslov("SIFRAK<>", 0);
		UnosFrame.deleteTab("kontrola");
	}

}
