/*
 * Keeps article consolidation records, each tying a new article code to an old one in
 * nomen_konsolidacija by their nomen row ids. unosIspravanDo checks the two code fields, turns the
 * codes into ids and refreshes the list; upis and brisanje then write or delete rows using those
 * ids. onShow and printPressed each run a join of nomen_konsolidacija with nomen, once per side,
 * filtered the same way. When Opcije.nomenpred is set, every nomen lookup and every listing is
 * narrowed to Procedure.sifra_preduzeca.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

public class ArtikliKonsolidacija extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	public ArtikliKonsolidacija(Application app) {
		super(app, 350, 370);
		setTitle("Konsolidovani artikli");		
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
		
	}

	// uslov po preduzecu kada je nomenklatura vezana za preduzece
	public static final String opcG = Opcije.nomenpred ? " N.SIFRAP=? AND " : "";

	/**
	 * Codes read from the text fields by saEkrana; 0 means empty or not a number.
	 */
	private int sifra = 0;
	private JTextField txtSifra;
	private JTextField txtNaziv;	
	
	private int sifra1 = 0;
	private JTextField txtSifra1;
	private JTextField txtNaziv1;
	
	/**
	 * Nomen row ids for the new and old codes. Only unosIspravanDo assigns them, so upis and
	 * brisanje act on the ids from its last run, not on the codes typed in since.
	 */
	private int nomenid=0;
	private int nomenid1=0;
	private int godina=0;
	
	/**
	 * Holds the list built in onShow, which is refreshed after each successful action.
	 */
	private DBTableModel mdlSpisak;

	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.LEFT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv = SwingUtil.createReadOnlyTextField(300);
		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNaziv, "NOMEN", "SIFRA", "NAZIV"));
		KeyListeners.poveziBrowseArtikal(txtSifra, application, 0, godina, potvrda);		
		
		txtSifra1 = SwingUtil.createSelectAllTextField(60, true, SwingConstants.LEFT);
		txtSifra1.setDocument(new NumberDocument(6));
		txtSifra1.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv1 = SwingUtil.createReadOnlyTextField(300);
		txtSifra1.addFocusListener(new NazivPoKljucuListener(txtSifra1, txtNaziv1, "NOMEN", "SIFRA", "NAZIV"));
		KeyListeners.poveziBrowseArtikal(txtSifra1, application, 0, godina, potvrda);		
		
		//na kraju 
		txtSifra1.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		
		JPanel pnl=createGridPane(0, 1);
		
		JPanel pnlArtikal=createFlowPane();
		pnlArtikal.add(SwingUtil.createJLabel("Nova šifra:", 40));
		pnlArtikal.add(txtSifra);
		pnlArtikal.add(txtNaziv);
		pnl.add(pnlArtikal);
		
		pnlArtikal=createFlowPane();
		pnlArtikal.add(SwingUtil.createJLabel("Stara šifra:", 40));
		pnlArtikal.add(txtSifra1);
		pnlArtikal.add(txtNaziv1);
		pnl.add(pnlArtikal);
		
		aContainer.add(pnl);
	}

	@Override
	public void deletePressed(Component aControl) {
		// The confirmation names only the old code, but brisanje removes the row matched by both
		// ids.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \"" + sifra1 + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	public boolean brisanje() {
		// Both ids are conditions, so only the one new/old pair is deleted, not the other rows
		// under the same new article.
		dodajUslov("NOMENID", nomenid);
		dodajUslov("NOMENID1", nomenid1);
		return deleteTab("nomen_konsolidacija");
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		sifra1 = NumberUtil.strToIntDef(txtSifra1.getText().trim(), 0);

	}

	public boolean upis() {
		saEkrana();
		// Equal codes would link an article to itself. Two empty fields also give 0 == 0 and are
		// rejected here.
		if (sifra == sifra1) {
			SwingUtil.upozorenjePotvrdjeno(this, "Nova i stara šifra moraju biti različite!");
			return false;
		}
		
		// Da li je vec konsolidovan
		dodajUslov("NOMENID1", nomenid1);
		// An old article may sit under only one new article, so any row that already has it as
		// NOMENID1 blocks the insert.
		CursorTableModel rs = findCol("nomen_konsolidacija", "NOMENID1");
		if (!rs.isEmpty()) {
			SwingUtil.upozorenjePotvrdjeno(this, "Artikal " + sifra1 + " je već konsolidovan!");
			return false;
		}

		// Da li je artikal glavni u konsolidaciji
		dodajUslov("NOMENID", nomenid1);
		// Here the old article is checked as the head of its own consolidation, that is, as
		// NOMENID in existing rows.
		rs = findCol("nomen_konsolidacija", "NOMENID");
		if (!rs.isEmpty()) {

			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal " + sifra1
					+ " ima konsolidaciju! Da li želite promenu!");
			if (!potvrda) {
				return false;
			}
			ArrayList<Object> params = new ArrayList<Object>();					
			params.add(nomenid1);
			// nomenid is passed as the value for NOMENID and nomenid1 binds the where clause. If
			// old article 7 heads rows (7,3) and (7,4) and is now put under 9, they become (9,3)
			// and (9,4) before (9,7) is inserted.
			IzmjenaPoljaZaDokument.izmjeniPolje(nomenid, "nomen_konsolidacija", "NOMENID", " where NOMENID=?  ",params);
		}

		dodajUslov("NOMENID", nomenid);
		dodajUslov("NOMENID1", nomenid1);
		return insertTab("nomen_konsolidacija");
	}

	@Override
	protected void configureTable() {
		// The model is created empty in the constructor and has no columns until onShow runs a
		// query, so column setup waits until then.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "Sifra1", "Šifra 1", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "Naziv", 40, 750, 850);
		SwingUtil.setColumn(tblSpisak, "Naziv1", 40, 750, 850);
		super.configureTable();
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		if (Opcije.nomenpred) {
			params.add(Procedure.sifra_preduzeca);
		}
		// The parameters must follow the placeholder order in the SQL: the company from opcG
		// first, then the code.
		if (sifra != 0) {
			params.add(sifra);
		}

		// With nomenpred set and sifra 123 the filter reads N.SIFRAP=? AND N.SIFRA=? with params
		// [company, 123]. With sifra 0 the literal true replaces the code test and no code
		// parameter is added.
		String SQL_LIST = "select N.SIFRA as 'Sifra', N.NAZIV as 'Naziv',N1.SIFRA as 'Sifra1', N1.NAZIV as 'Naziv1' "
				+ " from nomen_konsolidacija NK "
				+ " LEFT OUTER JOIN nomen N on NK.NOMENID=N.ID "
				+ " LEFT OUTER JOIN nomen N1 on NK.NOMENID1=N1.ID "
				+ " where "+opcG + (sifra != 0 ? " N.SIFRA=? " : " true ")
				+ " order by SIFRA1";
		
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	public boolean unosIspravanDo(Component control) {
		saEkrana();
		// Leaving the new-code field only refreshes the list for that code. The stricter checks
		// run for the other controls.
		if (control == txtSifra) {
			onShow();
			return true;
		}

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = findCol("nomen", "ID");
		// An unknown new code gives nomenid 0.
		nomenid = !rs.isEmpty() ? (rs.getIntAtCol("ID")) : 0;
		
		//da li je artikal vec u konsolidaciji
		dodajUslov("NOMENID1", nomenid);
		// An article that is already an old code in some consolidation cannot also serve as a new
		// code.
		rs = findCol("nomen_konsolidacija", "NOMENID1");
		if (!rs.isEmpty()) {
			SwingUtil.upozorenjePotvrdjeno(this, "Artikal " + sifra + " je već konsolidovan!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		// Once the new code passes, leaving the old-code field only refreshes the list. sifra1 is
		// checked for other controls.
		if (control == txtSifra1) {
			onShow();
			return true;
		}
		
		if (sifra1 == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra1, true);
			return false;
		}

		// The company condition is set again because this is a separate findCol lookup.
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}		
		
		dodajUslov("SIFRA", sifra1);
		 rs = findCol("nomen", "ID");
		// An unknown old code gives nomenid1 = 0 and is rejected.
		nomenid1 = !rs.isEmpty() ? (rs.getIntAtCol("ID")) : 0;
		if (rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "Artikal " + sifra1 + " ne postoji.");
			SwingUtil.setFocusTo(txtSifra1, true);
			return false;
		}
		return true;
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column indexes 0 to 3 follow the select order Sifra, Naziv, Sifra1, Naziv1 in SQL_LIST.
		// They do not follow the order set in configureTable.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		txtSifra1.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		txtNaziv1.setText(mdlSpisak.getValueAt(aRow, 3).toString());

		// In edit mode focus goes to the old code, the field that is set last.
		if (aEditMode) {
			SwingUtil.setFocusTo(txtSifra1, true);
		}

	}

	public void printPressed(Component control) {
		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "ArtikliProvjera", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// The filter and parameter order are the same as in onShow, so the report shows the
			// rows in the list. Bar codes are added and the sorting differs.
			ArrayList<Object> params = new ArrayList<Object>();
			if (Opcije.nomenpred) {
				params.add(Procedure.sifra_preduzeca);
			}
			if (sifra != 0) {
				params.add(sifra);
			}

			String SQL_REPORT = "select N.SIFRA , N.NAZIV , N.BAR_KOD,N1.SIFRA as 'SIFRA1', N1.NAZIV as 'NAZIV1', N1.BAR_KOD AS BAR_KOD1 "
					+ " from nomen_konsolidacija NK "
					+ " LEFT OUTER JOIN nomen N on NK.NOMENID=N.ID "
					+ " LEFT OUTER JOIN nomen N1 on NK.NOMENID1=N1.ID "
					+ " where "+opcG  + (sifra != 0 ? " N.SIFRA=? " : " true")
					+ " order by N.SIFRA,N1.SIFRA";

			// The printer choice from the dialog is passed on together with the company name and
			// the report title.
			new PokreniReport("ArtikliKonsolidacija", SQL_REPORT, params, paramsMap ,application,
					sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// requery reruns the last query set in onShow. Focus moves back to the old code so the
		// next pair can be entered.
		mdlSpisak.requery();
		SwingUtil.setFocusTo(txtSifra1, true);
	}

	
}
