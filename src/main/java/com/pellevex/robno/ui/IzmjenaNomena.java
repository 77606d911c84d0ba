/*
 * Provides a screen that maps an old article code to a new one within one warehouse and stores
 * each pair as a row in nomen_izmjena, keyed by the old article's nomen ID. The user works through
 * three input rows in order: warehouse, old code, then new code. unosIspravanDo checks each step
 * up to the field being validated and resolves the warehouse and article IDs. onShow fills the
 * list with every article and its current new code. citanje, upis and brisanje read, insert and
 * delete the mapping using the IDs cached in the int fields. When a nomen_izmjena_dod table
 * exists, extra checks keep its articles out of this mapping.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzmjenaNomena extends RegistarFrame {

	private static final long serialVersionUID = 7099565869042818492L;

	/**
	 * The input rows are the warehouse (s), the old article (nStara) and the new code (nNova);
	 * each has read-only companions filled by lookups on focus.
	 */
	private JTextField txtSifras, txtSifrasNatpis,txtSifrasVrsta, txtSifranStara,
			txtSifranStaraNatpis, txtSifranJM, txtSifranFab_broj,txtSifranLager,txtSifranNova,txtSifranNovaNatpis,txtSifranNovaJM,txtSifranNovaFab_Broj;
	/**
	 * Cursor behind the list table; it is empty until onShow replaces it with the query result.
	 */
	private CursorTableModel pom_kartica ;
	/**
	 * Codes read from the screen and IDs resolved from the database; 0 means not entered, not
	 * numeric, or not found.
	 */
	private int sifras=0,sifranStara=0,sifranNova=0,godina=0,sklaid=0,stnomenid=0;

	/**
	 * True when table nomen_izmjena_dod exists in schema Procedure.baza; it turns on the extra
	 * checks and the filter in onShow.
	 */
	private boolean izmjenaArtikalaDod = false;
	
	public IzmjenaNomena(Application aApp) {
		super(aApp, 0, 400);

		setTitle("Izmjena šifre artikla");
		pom_kartica = new CursorTableModel();
		String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+ Procedure.baza +"' and TABLE_NAME='nomen_izmjena_dod'";
		CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
		// information_schema.TABLES returns a row only if the table exists, so a non-empty cursor
		// means the table is present.
		izmjenaArtikalaDod =  !c_tabela.isEmpty();
		pack();
	}

	protected void initComponents() {
		String sql = "select * from information_schema.TABLES where TABLE_SCHEMA='"+ Procedure.baza +"' and TABLE_NAME='nomen_izmjena_dod'";
		CursorTableModel c_tabela = DataCollector.vratiKursorZa(sql, null);
		izmjenaArtikalaDod =  !c_tabela.isEmpty();
		// The warehouse code accepts at most 3 digits through NumberDocument(3); both article code
		// fields allow 9.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(412);
		// Two lookups on the same field fill the warehouse name and its VRSTA_SKLADISTA from SKLA.
		// An empty name later marks the code as invalid.
		txtSifras.addFocusListener(new NazivPoKljucuListener(
				txtSifras, txtSifrasNatpis,"SKLA",
				"SIFRA", "NAZIV"));
		txtSifras
				.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta= SwingUtil.createReadOnlyTextField(36);
		txtSifras.addFocusListener(new NazivPoKljucuListener(
				txtSifras, txtSifrasVrsta,"SKLA",
				"SIFRA", "VRSTA_SKLADISTA"));

		/*
		 * podaci o artiklu
		 */
		txtSifranStara = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifranLager = SwingUtil.createReadOnlyTextField(70,4);
		txtSifranJM = SwingUtil
				.createReadOnlyTextField(55);
		txtSifranFab_broj = SwingUtil.createReadOnlyTextField(80);
		txtSifranStaraNatpis = SwingUtil.createReadOnlyTextField(308);
		txtSifranStara.setDocument(new NumberDocument(9));
		txtSifranStara.addFocusListener(new ProveraUnosaListener(this));

		// sklaid is still 0 here. unosIspravanDo binds the browser again once the warehouse ID is
		// known.
		KeyListeners.poveziBrowseArtikal(txtSifranStara,  application,sklaid,godina,potvrda);
		
		// Old codes are looked up in nomen, which fills the name, unit and FAB_BROJ fields.
		txtSifranStara
				.addFocusListener(new NazivPoKljucuListener(
						txtSifranStara, txtSifranStaraNatpis,"nomen",
						"SIFRA", "NAZIV"));
		txtSifranStara
		.addFocusListener(new NazivPoKljucuListener(
				txtSifranStara, txtSifranJM,"nomen",
				"SIFRA", "JM"));
		txtSifranStara
		.addFocusListener(new NazivPoKljucuListener(
				txtSifranStara, txtSifranFab_broj,"nomen",
				"SIFRA", "FAB_BROJ"));

		// Yellow marks the old-code fields and matches the renderer on table column 0 (SIFRA).
		txtSifranStara.setBackground(Color.yellow.brighter());
		txtSifranStaraNatpis.setBackground(Color.yellow.brighter());
		txtSifranJM.setBackground(Color.yellow.brighter());
		txtSifranFab_broj.setBackground(Color.yellow.brighter());
		txtSifranLager.setBackground(Color.yellow.brighter());
		
		
		/*
		 * Nova šifra
		 */
		txtSifranNova = SwingUtil.createSelectAllTextField(60, true, 4);
		txtSifranNovaNatpis = SwingUtil.createReadOnlyTextField(424);
		txtSifranNovaJM = SwingUtil
				.createReadOnlyTextField(55);
		txtSifranNovaFab_Broj = SwingUtil.createReadOnlyTextField(80);
		txtSifranNova.setDocument(new NumberDocument(9));
		txtSifranNova.addFocusListener(new ProveraUnosaListener(this));
		txtSifranNova.addFocusListener(new SviPodaciZaSifruListener(this));

		KeyListeners.poveziBrowseArtikalNova(txtSifranNova,  application,sklaid,godina,potvrda);
		
		// New codes are looked up in nomen_nova, not nomen, so a new code must exist in that table
		// to get a name and pass validation.
		txtSifranNova
				.addFocusListener(new NazivPoKljucuListener(
						txtSifranNova, txtSifranNovaNatpis,"nomen_nova",
						"SIFRA", "NAZIV"));
		txtSifranNova
		.addFocusListener(new NazivPoKljucuListener(
				txtSifranNova, txtSifranNovaJM,"nomen_nova",
				"SIFRA", "JM"));
		txtSifranNova
		.addFocusListener(new NazivPoKljucuListener(
				txtSifranNova, txtSifranNovaFab_Broj,"nomen_nova",
				"SIFRA", "FAB_BROJ"));

		// Tab from the new code goes straight to the first button in pnlButtons.
		txtSifranNova.setNextFocusableComponent(pnlButtons
				.getComponent(0));
		// Red marks the new-code fields and matches the renderer on table column 5 (NOVA_SIFRA).
		txtSifranNova.setBackground(Color.red);
		txtSifranNovaNatpis.setBackground(Color.red);
		txtSifranNovaJM.setBackground(Color.red);
		txtSifranNovaFab_Broj.setBackground(Color.red);

	}

	protected void layoutComponents(Container aContainer) {
		// The grid has three rows, one for each input row, added in the order the user fills them.
		JPanel content = createGridPane(3, 1);

		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 120));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);


		/*
		 * Prva šifra
		 */
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Stara šifra:", 120));
		row.add(txtSifranStara);
		row.add(txtSifranStaraNatpis);
		row.add(SwingUtil.createJLabel("Zalihe:", 45));
		row.add(txtSifranLager);
		row.add(SwingUtil.createJLabel("JM:", 55));
		row.add(txtSifranJM);
		row.add(SwingUtil.createJLabel("Fab_Broj:", 75));
		row.add(txtSifranFab_broj);	
		content.add(row);
		
		/*
		 * Druga šifra
		 */
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nova šifra:", 120));
		row.add(txtSifranNova);
		row.add(txtSifranNovaNatpis);
		row.add(SwingUtil.createJLabel("JM:", 55));
		row.add(txtSifranNovaJM);
		row.add(SwingUtil.createJLabel("Fab_Broj:", 75));
		row.add(txtSifranNovaFab_Broj);
		content.add(row);
		
		aContainer.add(content);
	}

	/**
	 * Validates every step up to aControl, so the checks for later fields run only when validating
	 * beyond them. For example, validating txtSifranStara checks only the warehouse and then
	 * prepares the old-code step. Validating the new code field checks the old code as well. Any
	 * other control runs every check, including the new-code duplicate checks.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras){ return true; }

		// Reads all three codes from the screen first, because the checks below compare the cached
		// ints.
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Molimo vas, unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// A nonzero code whose name lookup came back empty does not exist in SKLA.
		if (sifras != 0 && txtSifrasNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		/*
		 * Stara šifra
		 */
		if (aControl == txtSifranStara) {

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			// Resolves the warehouse ID from SKLA using the company code and warehouse code. Stock
			// figures and the article browser both depend on it.
			CursorTableModel rs = findCol("skla", "ID");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;		
			// osvezavanje sifrarnika - pretraga
			KeyListeners.poveziBrowseArtikal(txtSifranStara,  application,sklaid,godina,potvrda);
			txtSifranStara.setBackground(Color.yellow.brighter());
			
			// Refreshes the list so its LAGER column uses the warehouse just chosen.
			this.onShow();

			if (potvrda.odreaguj == true) {
				ArrayList<Object> params = new ArrayList<Object>();
				// Pre-fills the smallest article code that has no mapping yet. For example, with
				// codes 1, 2 and 3 where 1 is already mapped, 2 is entered and selected. When
				// potvrda.odreaguj is false, the pre-fill is skipped once and the flag is set back
				// to true.
				String sql = "SELECT MIN(N.SIFRA) AS SIFRA FROM nomen AS N WHERE N.ID NOT IN (SELECT STNOMENID FROM nomen_izmjena)";
				CursorTableModel c_aktivan = DataCollector.vratiKursorZa(sql, params);
				
				if(!c_aktivan.isEmpty()){
					txtSifranStara.setText(c_aktivan.getIntAtCol("SIFRA") + "");
					txtSifranStara.selectAll();	
				}
							
			} else {
				potvrda.odreaguj = true;
			}
			
			return true;
		}
		if (sifranStara == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite šifru artikla!");
			SwingUtil.setFocusTo(txtSifranStara, true);
			return false;
		}
		if (sifranStara != 0 && txtSifranStaraNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtSifranStara, true);
			return false;
		}
		if (aControl == txtSifranNova) {

			// The company condition applies only when Opcije.nomenpred is set; citanje does the
			// same, so both resolve stnomenid the same way.
			if(Opcije.nomenpred){ dodajUslov("SIFRAP", Procedure.sifra_preduzeca); }
			dodajUslov("SIFRA", sifranStara);
			
			CursorTableModel rs = findCol("nomen", "ID");
			stnomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			/*
			 * Ako je aktivna nomen_izmjena_dod
			 * Moramo provjeriti da li je stara šifra upotrebljava u nomen_izmjena_dod
			 * Ako jeste ispisati da je izabrana šifra unijeta sa nova šifre, tj šifra koja ne postoji u sifrarniku
			 * pa se stavlja u nomen_izmjena_dod nova šifra
			 */
			if (izmjenaArtikalaDod){
				// An old article already listed in nomen_izmjena_dod is rejected here.
				dodajUslov("STNOMENID", stnomenid);
				CursorTableModel rs_provjera = findCol("nomen_izmjena_dod", "NOVASIFRA");
				if (!rs_provjera.isEmpty()){
					SwingUtil.prikaziNeispravanUnos(this, "Artikal je već naveden u dodatnoj izmjeni!");
					SwingUtil.setFocusTo(txtSifranStara, true);
					return false;
				}
			}
			return true;
		}
		else if (sifranNova == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite šifru artikla!");
			SwingUtil.setFocusTo(txtSifranNova, true);
			return false;
		}
		else if (sifranNova != 0 && txtSifranNovaNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru artikla!");
			SwingUtil.setFocusTo(txtSifranNova, true);
			return false;
		}		
		else {
			/*
			 * Nova šifra ne smije već biti dodijeljena nekoj drugoj staroj šifri u nomen_izmjena.
			 * Ako jeste, ispisuje se artikal pod kojim je već navedena.
			 */
			dodajUslov("NOVASIFRA", sifranNova);
			CursorTableModel rs_provjera = findCol("nomen_izmjena", "STNOMENID");
			if (!rs_provjera.isEmpty()){
				dodajUslov("ID", rs_provjera.getIntAtCol("STNOMENID"));
				rs_provjera = readTab("NOMEN");
				SwingUtil.prikaziNeispravanUnos(this, "Artikal je već naveden pod: "+rs_provjera.getIntAtCol("SIFRA")+" - "+rs_provjera.getStringAtCol("NAZIV"));
				SwingUtil.setFocusTo(txtSifranNova, true);
				return false;
			}
			/*
			 * Ako je aktivna nomen_izmjena_dod
			 * Moramo provjeriti da li je nova šifra upotrebljava u nomen_izmjena_dod
			 * Ako jeste ispisati da je izabrana šifra unijeta sa stare šifre, tj šifra koja ne postoji u sifrarniku
			 * pa se stavlja u nomen_izmjena_dod stara šifra
			 */
			if (izmjenaArtikalaDod){
				dodajUslov("NOVASIFRA", sifranNova);
				rs_provjera = findCol("nomen_izmjena_dod", "STNOMENID");
				if (!rs_provjera.isEmpty()){
					dodajUslov("ID", rs_provjera.getIntAtCol("STNOMENID"));
					rs_provjera = readTab("NOMEN");
					SwingUtil.prikaziNeispravanUnos(this, "Artikal je već naveden u dodatnoj izmjeni pod: "+rs_provjera.getIntAtCol("SIFRA")+" - "+rs_provjera.getStringAtCol("NAZIV"));
					SwingUtil.setFocusTo(txtSifranNova, true);
					return false;
				}
			}
		}
		return true;
	}

	public void printPressed(Component aControl) {
		IzvIzmjeneNomena form = new IzvIzmjeneNomena(application);
		application.showFrame(form);
	}

	/**
	 * Column 0 of the list is SIFRA, so the selected row's old code goes into the old-code field.
	 * In edit mode focus moves to the new code; otherwise the new code's data listener runs
	 * directly. The old code's name lookup then runs in both cases.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifranStara.setText(pom_kartica.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtSifranNova, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtSifranNova);
		}
		NazivPoKljucuListener.odreagujZa(txtSifranStara);
	}

	/**
	 * After a save or delete, clearing slogPronadjen makes naEkran blank the new code. Focus ends
	 * on the old-code field, ready for the next article.
	 */
	@Override
	public void posleUspeleAkcije() {
		onShow();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtSifranStara, true);
	}

	/**
	 * The LEFT JOINs keep every nomen row in the list; an unmapped article shows NOVA_SIFRA 0 and
	 * empty new fields. LAGER is KOLUL - KOLIZ - KOLREZ for the chosen warehouse, for example 10 -
	 * 3 - 2 = 5, or 0 when there is no lager row.
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		String sql = "SELECT N.SIFRA, N.NAZIV, N.JM, COALESCE(N.FAB_BROJ, '') AS FAB_BROJ, COALESCE((SELECT (L.KOLUL - L.KOLIZ - L.KOLREZ) FROM lager AS L WHERE L.NOMENID = N.ID AND L.SKLAID = ?), 0) AS LAGER, " +
					 " COALESCE(NO.SIFRA, 0) AS NOVA_SIFRA, COALESCE(NO.NAZIV, '') AS NOVI_NAZIV, COALESCE(NO.JM, '') AS NOVI_JM, COALESCE(NO.FAB_BROJ, '') AS NOVI_FAB_BROJ " +
					 "FROM nomen AS N LEFT OUTER JOIN nomen_izmjena AS NI ON N.ID = NI.STNOMENID LEFT OUTER JOIN nomen_nova AS NO ON NI.NOVASIFRA = NO.SIFRA" +
					(izmjenaArtikalaDod?" where N.ID NOT IN (SELECT  STNOMENID FROM nomen_izmjena_dod)":"")+" ORDER BY N.SIFRA ";
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		// Renderers are set after configureTable because it replaces the table model. The column
		// indexes 0 and 5 follow the SELECT order of SIFRA and NOVA_SIFRA.
		configureTable();
		
		// set renderer
		this.getTable().getColumnModel().getColumn(0).setCellRenderer(new StatusColumnCellRenderer(Color.yellow));
		this.getTable().getColumnModel().getColumn(5).setCellRenderer(new StatusColumnCellRenderer(Color.red));
		
	}
	
	@Override
	protected void configureTable() {
		// A query that returned no columns leaves the current model and widths untouched; the
		// superclass step runs either way.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 35, 45, 75);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 140, 180, 250);
			SwingUtil.setColumn(tblSpisak, "JM", 35, 40,75);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 40, 55, 75);
			SwingUtil.setColumn(tblSpisak, "LAGER", 50, 75, 90);
			SwingUtil.setColumn(tblSpisak, "NOVA_SIFRA", 35, 45, 75);
			SwingUtil.setColumn(tblSpisak, "NOVI_NAZIV", 140, 180, 250);
			SwingUtil.setColumn(tblSpisak, "NOVI_JM", 35, 40, 65);
			SwingUtil.setColumn(tblSpisak, "NOVI_FAB_BROJ", 40, 55, 70);
		}

		super.configureTable();
	}
	

	@Override
	public void saEkrana() {
		// An empty or non-numeric field becomes 0, which the validation treats as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText(), 0);
		sifranStara = NumberUtil.strToIntDef(txtSifranStara.getText(), 0);
		sifranNova = NumberUtil.strToIntDef(txtSifranNova.getText(), 0);
	}

	public void naEkran() {
		// Shows the stored new code only when citanje found a mapping, then refreshes the new
		// code's name lookups.
		txtSifranNova.setText(slogPronadjen ? sifranNova+"" : "");
		NazivPoKljucuListener.odreagujZa(txtSifranNova);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		String lager;
		CursorTableModel rs;
		if(Opcije.nomenpred){ dodajUslov("SIFRAP", Procedure.sifra_preduzeca); }
		dodajUslov("SIFRA", sifranStara);
		rs = findCol("nomen", "ID");
		stnomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("STNOMENID", stnomenid);
		rs = readTab("nomen_izmjena");
		slogPronadjen = !rs.isEmpty();
		sifranNova = slogPronadjen ? rs.getIntAtCol("NOVASIFRA") : 0;
		
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(stnomenid);
		params.add(sklaid);
		lager = "SELECT COALESCE((L.KOLUL - L.KOLIZ), 0) AS LAGER FROM lager AS L WHERE L.NOMENID = ? AND L.SKLAID = ?";
		rs = DataCollector.vratiKursorZa(lager, params);
		this.txtSifranLager.setText(!rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("LAGER"),2)+"" : "0");

		return false;
	}

	/**
	 * Uses stnomenid and sifranNova as last set by validation or citanje, so those must run first.
	 */
	public boolean upis() {
		dodajUslov("STNOMENID", stnomenid);
		dodajUpis("NOVASIFRA", sifranNova);
		return insertTab("nomen_izmjena");
	}

	@Override
	public void deletePressed(Component aControl) {
		// Re-reads first so stnomenid and sifranNova match the screen. When no mapping exists, it
		// returns without asking. The local potvrda shadows the field of the same name.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Šifra \"" + sifranNova + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	/**
	 * Deletes by the old article ID only, which removes that article's mapping whatever its new
	 * code is.
	 */
	public boolean brisanje() {
		dodajUslov("STNOMENID", stnomenid);
		return deleteTab("nomen_izmjena");
	}
}
