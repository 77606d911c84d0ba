/*
 * Moves a quantity of one article in a warehouse from one batch (serial number plus expiry date)
 * to another by writing an IS document. The document is one promet header row and two promets
 * rows: RBR 1 takes the quantity off the old batch and RBR 2 adds it to the new one. As the user
 * leaves each field, unosIspravanDo checks the form step by step and fills the fields sklaid,
 * nomenid and kol, which upis then reuses. Stock for a batch is computed in SQL from movements
 * minus reservations. When the form closes, onClose removes the kontrola rows for this warehouse,
 * VRPROM IS and this computer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * Program za obavljanje izmjene broja serije artikla
 * 
 */

public class PrometIzmjenaSerija extends ServisFrame {

	private static final long serialVersionUID = -3118954010720792147L;

	/**
	 * sklaid and nomenid are database IDs that unosIspravanDo looks up from the typed codes skla
	 * and artikal. Is_dok is the document number read back from txtIS_Dok. upis uses whatever
	 * values the last validation pass left here.
	 */
	private int godina, Is_dok, skla, sklaid, artikal, nomenid;
	private String serija;
	private Date rok_trajanja;
	private double kol;

	/**
	 * Target batch values, read by saEkrana and written as the RBR 2 row in upis.
	 */
	private String nova_serija;
	private Date novi_rok_trajanja;
	private double nova_kol;

	private JTextField txtSifras, txtSifrasNaziv, txtArtikal, txtArtikalNaziv,
			txtSerija, txtRokTrajanja, txtKol, txtNovaSerija,
			txtNoviRok_trajanja, txtNovaKol, txtTrenutnaKol, txtIS_Dok;

	/**
	 * Puts the save action first in pnlButtons, ahead of the frame's existing buttons. It then
	 * places the cursor on the warehouse code field and packs the window.
	 */
	public PrometIzmjenaSerija(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Izmjena(false) + " serijskog broja");

		godina = Procedure.godina_preduzeca;

		// With Opcije.izgled equal to 1, the button icon path is built from the BOJA_POZADINE
		// option, which falls back to "tema1" when unset.
		if (Opcije.izgled == 1) {
			pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache
					.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1")
							+ "/btn_snimi_over.png")),0);
		} else {
			pnlButtons.add(createButton(new UpisPodatakaAction(this)),0);
		}
		
		// The new button is made unfocusable only while focus is set to txtSifras, so that focus
		// lands on the warehouse field. Focusability is restored right after.
		pnlButtons.getComponent(0).setFocusable(false);
		
		SwingUtil.setFocusTo(txtSifras, true);	
		
		pnlButtons.getComponent(0).setFocusable(true);
		
		pack();

	}

	/**
	 * Creates the fields and attaches one ProveraUnosaListener to each editable field, which is
	 * how unosIspravanDo runs as the user moves through them. Name fields are filled by
	 * NazivPoKljucuListener from the NAZIV column of SKLA or NOMEN, matched on SIFRA.
	 */
	protected void initComponents() {

		// šifra skladišta
		txtSifras = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		// naziv skladišta
		txtSifrasNaziv = SwingUtil.createReadOnlyTextField(250);

		txtSifras.setDocument(new NumberDocument(9));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNaziv, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		// šifra artikla
		txtArtikal = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		// naziv artikla
		txtArtikalNaziv = SwingUtil.createReadOnlyTextField(250);

		txtArtikal.setDocument(new NumberDocument(9));
		txtArtikal.addFocusListener(new ProveraUnosaListener(this));
		txtArtikal.addFocusListener(new NazivPoKljucuListener(txtArtikal,
				txtArtikalNaziv, "NOMEN", "SIFRA", "NAZIV"));
		// sklaid and nomenid are passed with the values they hold when this runs. unosIspravanDo
		// calls the browse binders again once the real IDs have been looked up.
		KeyListeners.poveziBrowseArtikal(txtArtikal, application, sklaid,
				godina, potvrda);

		// serija
		txtSerija = SwingUtil.createSelectAllTextField(75, true);
		txtSerija.setDocument(new StringDocument(20));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);

		// rok trajanja
		txtRokTrajanja = SwingUtil.createSelectAllTextField(75, true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

		// količina
		txtKol = SwingUtil.createReadOnlyTextField(75);

		// nova serija
		txtNovaSerija = SwingUtil.createSelectAllTextField(75, true);
		txtNovaSerija.setDocument(new StringDocument(20));
		txtNovaSerija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseSerija(txtNovaSerija, application, sklaid, godina, nomenid, potvrda);

		// novi rok trajanja
		txtNoviRok_trajanja = SwingUtil.createSelectAllTextField(75, true);
		txtNoviRok_trajanja.setDocument(new DateDocument(false));
		txtNoviRok_trajanja.addFocusListener(new ProveraUnosaListener(this));

		// nova količina
		txtNovaKol = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtNovaKol.setDocument(new NumberDocument(9, 3));
		txtNovaKol.addFocusListener(new ProveraUnosaListener(this));

		// trenutna količina
		txtTrenutnaKol = SwingUtil.createReadOnlyTextField(75);
		
		// txtIS_Dok is not added to any panel in layoutComponentsNorth. It only carries the
		// document number between PrviSlobodanBrojListener.pronadji and saEkrana.
		txtIS_Dok = SwingUtil.createReadOnlyTextField(50,JTextField.RIGHT);

	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	/**
	 * Builds a one-column grid of flow rows: warehouse, article, old batch with expiry, stock of
	 * the old batch, then a blank row and a heading, followed by new batch with expiry, and the
	 * quantity to move beside the new batch's current stock.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		// Glavni panel
		JPanel panel = createGridPane(0, 1);

		// skladište
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNaziv);
		row.add(SwingUtil.createJLabel(" ", 50));
		panel.add(row);

		// artikal
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 100));
		row.add(txtArtikal);
		row.add(txtArtikalNaziv);
		panel.add(row);

		// serija
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Serija:", 100));
		row.add(txtSerija);
		row.add(SwingUtil.createJLabel("Rok trajanja:", 150));
		row.add(txtRokTrajanja);

		panel.add(row);

		// Količina
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina:", 100));
		row.add(txtKol);
		panel.add(row);
		
		// prazan red
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 100));
		panel.add(row);

		// naslov za novu seriju
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 100));
		row.add(SwingUtil.createJLabel("Novi serijski broj i rok trajanja:", 100));
		
		panel.add(row);

		// nova serija
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Serija:", 100));
		row.add(txtNovaSerija);
		row.add(SwingUtil.createJLabel("Rok trajanja:", 150));
		row.add(txtNoviRok_trajanja);

		panel.add(row);

		// količina
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Količina:", 100));
		row.add(txtNovaKol);
		row.add(SwingUtil.createJLabel("Trenutna kol.:", 150));
		row.add(txtTrenutnaKol);
		panel.add(row);

		// Dodajemo na prozor
		aContainer.add(panel);
	}

	/**
	 * Pri zatvaranju forme brišu se zapisi iz tabele kontrola za ovo
	 * skladište, vrstu prometa IS i ovaj računar
	 */
	
	@Override
	public void onClose() {
		// These three conditions select the kontrola rows that deleteTab removes. sklaid is the
		// last value validation looked up, so it is zero if no warehouse was ever confirmed.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("VRPROM", "IS");
		dodajUslov("SIFKOR", Procedure.computername);

		deleteTab("kontrola");
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
	}

	/**
	 * Rukovanje podacima
	 */
	public void naEkran() {
	}

	/**
	 * No reading or deleting of existing records; this form only inserts new documents.
	 */
	@Override
	public boolean citanje() {
		return false;
	}

	public boolean brisanje() {

		return false;
	}

	@Override
	public void saEkrana() {
		// The parse helpers return 0 for empty or non-numeric text. Validation treats 0 as "not
		// entered", so a code of 0 can never be accepted.
		skla = NumberUtil.strToIntDef(txtSifras.getText(), 0);
		artikal = NumberUtil.strToIntDef(txtArtikal.getText(), 0);
		
		Is_dok = NumberUtil.strToIntDef(txtIS_Dok.getText().trim(), 0);
		serija = txtSerija.getText().trim();
		rok_trajanja = Util.strToDate(txtRokTrajanja.getText());
		kol = NumberUtil.strToDoubleDef(txtKol.getText(), 0);

		nova_serija = txtNovaSerija.getText().trim();
		novi_rok_trajanja = Util.strToDate(txtNoviRok_trajanja.getText());
		nova_kol = NumberUtil.strToDoubleDef(txtNovaKol.getText(), 0);

	}

	/**
	 * Validacija postavljena do određenog fokus listenera
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {

		// šifra skladišta
		if (aControl == txtSifras) {
			// Leaving the warehouse field needs no check here; its name is resolved by the focus
			// listener.
			return true;
		}

		// Every later check works on freshly parsed field values, so the form is read again first.
		saEkrana();

		// šifra skladišta (provjera da li je unešena šifra skladišta
		// prije unosa artikla)
		if (skla == 0) { // ako je polje za unos šifre skladišta prazno

			// An empty name field next to a non-zero code means the name lookup found no warehouse
			// with that code. The same pattern is used for the article below.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;

		} else if (skla != 0 && txtSifrasNaziv.getText().length() == 0) {
			// šifra skladišta je unesena ali u polje za naziv skladišta nije
			// ništa upisano

			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reached on leaving the article field, after the warehouse has passed its checks. It
		// turns the warehouse code into its ID for the current company, rebinds the article browse
		// to that ID and fills the document number.
		if (aControl == txtArtikal) {

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", skla);

			CursorTableModel rs = findCol("skla", "ID");

			// No matching warehouse gives sklaid 0.
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			KeyListeners.poveziBrowseArtikal(txtArtikal, application, sklaid,
					godina);

			potvrda.odreaguj = true;
			
			// The order sklaid, optional godina, "IS" must match the placeholders in the where
			// clause, which gains "GODINA=?" only when Opcije.viseGodina is set.
			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(sklaid);
			if(Opcije.viseGodina) paramsDok.add(godina);
			paramsDok.add("IS");
			
			PrviSlobodanBrojListener.pronadji(txtIS_Dok, "PROMET", "DOK",
					" where  SKLAID=? AND "
							+ (Opcije.viseGodina ? " GODINA=? AND " : "")
							+ "  VRPROM=?  ",
					paramsDok,
					"DOK");
			
			return true;
			
		} else {

			// šifra artikla(char) >> int
			if (artikal == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
				SwingUtil.setFocusTo(txtArtikal, true);
				return false;
			} else if (artikal != 0 && txtArtikalNaziv.getText().length() == 0) {

				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla!");
				SwingUtil.setFocusTo(txtArtikal, true);
				return false;

			} 

		}
		
		if(aControl == txtIS_Dok) return true;

		// No document number means the article step has not filled txtIS_Dok, so focus goes back
		// to the warehouse without a message.
		if (Is_dok == 0) {
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// On leaving the old serial field, the article code is turned into nomenid. The batch-row
		// browse is then bound to this warehouse and article, and it fills serial, expiry and
		// stock fields together.
		if (aControl == txtSerija) {

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", artikal);

			CursorTableModel rs = findCol("nomen", "ID");

			nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			SystemOut.println("potvrda.odreaguj = " + potvrda.odreaguj);

			KeyListeners.poveziBrowseSerijaRed(application, sklaid, godina,
					nomenid, potvrda, serija, txtSerija, rok_trajanja,
					txtRokTrajanja, kol, txtKol);
			
			return true;

		}


		// Serija artikla
		if (serija.length() == 0) {
			// An empty old serial stops every step after it. Leaving the expiry field only needs a
			// serial to be present.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite seriju!");
			SwingUtil.setFocusTo(txtSerija, true);
			return false;
		} else if (aControl == txtRokTrajanja) {
			potvrda.odreaguj = true;
			return true;
		}
		
		// On leaving the new serial field, the old batch's stock is computed again, and the batch
		// must exist in promets before the browse for the new batch is bound.
		if (aControl == txtNovaSerija) {
			// The same five values are added twice, because the reservation subquery's
			// placeholders come first in the SQL text and the movement filter's come second. A
			// null expiry is sent as the date 01.01.0001, so the parameter is never null and
			// matches rows stored with that date.
			ArrayList<Object> paramsZalihe = new ArrayList<>();
			paramsZalihe.add(sklaid);
			if (Opcije.viseGodina) paramsZalihe.add(godina);
			paramsZalihe.add(nomenid);
			paramsZalihe.add(serija);
			paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
			
			paramsZalihe.add(sklaid);
			if (Opcije.viseGodina) paramsZalihe.add(godina);
			paramsZalihe.add(nomenid);
			paramsZalihe.add(serija);
			paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
			
			
			// Stock is the sum of KOL*KOEF, positive for STRANA 'U' and negative for 'I', minus
			// the summed quantity of 'RZ' predracs rows for the same batch. For example, U 10 and
			// I 3 with KOEF 1 and a reservation of 2 give 10-3-2 = 5. HAVING LAGER<>0 returns no
			// row when stock is zero.
			String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " + 

					" (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " + 
					
					" COALESCE((SELECT SUM(PS2.KOL) " + 
					" FROM predrac AS P2 " + 
					" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " + 
					" WHERE P2.SKLAID = ? " + //sklaid 
					(Opcije.viseGodina ? " AND P2.GODINA = ? " : "") + 
					" AND PS2.NOMENID = ? " + //nomenid 
					" AND P2.VRPROM = 'RZ' " + 
					" AND PS2.SERIJA = ? " + //serija 
					" AND PS2.ROK_TRAJANJA = ? " + //rok.tr.
					" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA " +  

					" FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "  + 
					" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + 
							"   LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') " + 
							(Opcije.viseGodina ? " AND P.GODINA = ? " : "") + 
							"  AND  PS.NOMENID = ? " + //nomenid 
							" AND  PS.SERIJA = ? " + //serija 
							" AND  PS.ROK_TRAJANJA = ? " + //rok.tr.
							" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " + 
					") AS T " +
					" HAVING LAGER<>0";
			
			
			CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);

			// No row becomes 0, and the result is rounded to three decimals. This kol is the upper
			// limit checked against nova_kol.
			kol = NumberUtil.round((!pom_zalihe.isEmpty()) ? (pom_zalihe.getDoubleAtCol("LAGER"))
					: 0, 3);

			txtKol.setText(kol + "");

			// Makes sure at least one promets row carries this serial, expiry and article, so a
			// stock of 0 from a batch that does not exist is rejected.
			dodajUslov("SERIJA", serija);
			dodajUslov("ROK_TRAJANJA", rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
			dodajUslov("NOMENID", nomenid);

			CursorTableModel rs_provjera = findCol("promets", "PROMETID");

			if (rs_provjera.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Molimo vas, da uneste ispravnu SERIJU/ROK TRAJANJA artikla");
				SwingUtil.setFocusTo(txtSerija, true);
				return false;
			}

			// The browse receives this local zero as its starting quantity. It writes the new
			// batch's values into txtNovaSerija, txtNoviRok_trajanja and txtTrenutnaKol.
			double trenutna_kol = 0;

			KeyListeners.poveziBrowseSerijaRed(application, sklaid, godina,
					nomenid, potvrda, nova_serija, txtNovaSerija,
					novi_rok_trajanja, txtNoviRok_trajanja, trenutna_kol,
					txtTrenutnaKol);
			
			return true;

		} 

		if (nova_serija.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite novu seriju!");
			SwingUtil.setFocusTo(txtNovaSerija, true);
			return false;
		} else if (aControl == txtNoviRok_trajanja) {
			potvrda.odreaguj = true;
			return true;
		}

		// A missing new expiry is allowed only when the user confirms the dialog. Otherwise focus
		// returns to that field.
		if (novi_rok_trajanja == null) {
			boolean potvrdaUnosa = SwingUtil.izmjenaPotvrdjena_No_Yes(this,
					"Nije upisan novi rok trajanja!");
			if (potvrdaUnosa == false) {
				SwingUtil.setFocusTo(txtNoviRok_trajanja, true);
				return false;
			}
		} 

		// On leaving the quantity field, the same stock query runs for the new batch. Its result
		// is only displayed in txtTrenutnaKol and is not used by any check.
		if (aControl == txtNovaKol) {
			
			potvrda.odreaguj = true;

			ArrayList<Object> paramsZalihe = new ArrayList<>();
			paramsZalihe.add(sklaid);
			if (Opcije.viseGodina) paramsZalihe.add(godina);
			paramsZalihe.add(nomenid);
			paramsZalihe.add(nova_serija);
			paramsZalihe.add(novi_rok_trajanja == null ? Util.strToDate("01.01.0001") : novi_rok_trajanja);
			
			paramsZalihe.add(sklaid);
			if (Opcije.viseGodina) paramsZalihe.add(godina);
			paramsZalihe.add(nomenid);
			paramsZalihe.add(nova_serija);
			paramsZalihe.add(novi_rok_trajanja == null ? Util.strToDate("01.01.0001") : novi_rok_trajanja);
			
			String sql_zalihe = "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " +
					
                  " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " +
					
					" COALESCE((SELECT SUM(PS2.KOL) " + 
					" FROM predrac AS P2 " + 
					" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID " + 
					" WHERE P2.SKLAID = ? " + //sklaid 
					(Opcije.viseGodina ? " AND P2.GODINA = ? " : "") + 
					" AND PS2.NOMENID = ? " + //nomenid 
					" AND P2.VRPROM = 'RZ' " + 
					" AND PS2.SERIJA = ? " + //serija 
					" AND PS2.ROK_TRAJANJA = ? " + //rok.tr.
					" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA " +  

					" FROM promet AS P   LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "  + 
					" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + 
							"   LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA   WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I') " + 
							(Opcije.viseGodina ? " AND P.GODINA = ? " : "") + 
							"  AND  PS.NOMENID = ? " + //nomenid 
							" AND  PS.SERIJA = ? " + //serija 
							" AND  PS.ROK_TRAJANJA = ? " + //rok.tr.
							" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
							" ) AS T HAVING LAGER<>0";
			
			CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe,paramsZalihe);

			double trenutna_kol = NumberUtil.round((!pom_zalihe.isEmpty()) ? (pom_zalihe.getDoubleAtCol("LAGER"))
					: 0, 3);

			txtTrenutnaKol.setText(trenutna_kol + "");
			
			return true;
			
		} else if (nova_kol == 0) {
			// Zero, empty or unparsable quantities are rejected. Negative values pass this check
			// and the following one.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite novu količinu!");
			SwingUtil.setFocusTo(txtNovaKol, true);
			return false;
		} 

		// The quantity moved may not exceed the old batch's stock as last computed into kol.
		if (nova_kol > kol) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Količina za izmjenu ne može biti veća od količine na lageru!");
			SwingUtil.setFocusTo(txtNovaKol, true);
			return false;
		}


		return true;

	}

	/**
	 * Called with null, unosIspravanDo matches none of its per-field branches, so every check runs
	 * through to the quantity limit. It then asks pronadji again for the document number, inserts
	 * the header, reads back its ID and inserts the two rows.
	 */
	public boolean upis() {

		// da li je data informacija ispravna
		if (unosIspravanDo(null) == false) {
			return false;
		}
		
		ArrayList<Object> paramsDok = new ArrayList<Object>();
		paramsDok.add(sklaid);
		if (Opcije.viseGodina) paramsDok.add(godina);
		paramsDok.add("IS");
		
		PrviSlobodanBrojListener.pronadji(txtIS_Dok, "PROMET", "DOK",
				" where  SKLAID=? AND "
						+ (Opcije.viseGodina ? " GODINA=? AND " : "")
						+ "  VRPROM=?  ",
				paramsDok,
				"DOK");

		// The header's key values are given again before each table call. The same five keys are
		// used below to find the inserted row's ID.
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "IS");
		Is_dok = NumberUtil.strToIntDef(txtIS_Dok.getText().trim(), 0);
		dodajUslov("DOK", Is_dok);
		dodajUslov("PRSID", 0);
		// DPO and DPOR are both set to 31.12. of the year before Procedure.godina_preduzeca.
		dodajUpis("DPO",Util.strToDate("31.12." + (Procedure.godina_preduzeca-1)));	
		dodajUpis("DPOR",Util.strToDate("31.12." + (Procedure.godina_preduzeca-1)));	
		
		boolean result = insertTab("promet");
		
		if(!result) return false;
		
		
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "IS");
		dodajUslov("DOK", Is_dok);
		dodajUslov("PRSID", 0);
		
		// A header that cannot be found again gives ID 0, and upis then returns false before any
		// promets row is written.
		CursorTableModel rs = findCol("promet", "ID");	
		
		int promid_is = !rs.isEmpty() ? rs
				.getIntAtCol("ID") : 0;
		
		if(promid_is==0) return false;
		
		dodajUslov("PROMETID", promid_is);
		dodajUslov("RBR", 1);	
		dodajUpis("NOMENID",nomenid);
		// Row 1 stores the moved quantity as negative on the old batch. A null expiry is written
		// as 01.01.0001, like the value the stock query matched on.
		dodajUpis("KOL",-nova_kol);
		dodajUpis("SERIJA",serija);	
		dodajUpis("ROK_TRAJANJA",rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);	
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		
		result = insertTab("promets");
		
		if(!result) return false;
		
		// Row 2 stores the same quantity as positive on the new batch. The method's result is the
		// outcome of this last insert.
		dodajUslov("PROMETID", promid_is);
		dodajUslov("RBR", 2);	
		dodajUpis("NOMENID",nomenid);
		dodajUpis("KOL",nova_kol);
		dodajUpis("SERIJA",nova_serija);	
		dodajUpis("ROK_TRAJANJA",novi_rok_trajanja == null ? Util.strToDate("01.01.0001") : novi_rok_trajanja);	
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		
		result = insertTab("promets");

		SwingUtil.setFocusTo(txtSifras,true);
		
		return result;
	}
}
