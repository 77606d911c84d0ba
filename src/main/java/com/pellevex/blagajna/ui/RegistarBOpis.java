/*
 * Swing register window for cash-desk descriptions (table opisb): a code, a name, an optional
 * account and cost centre, and, depending on options, a client and a link number. The base frame
 * drives it: it reads entries with saEkrana, shows them with naEkran, checks them with
 * unosIspravanDo, and loads, saves or deletes with citanje, upis and brisanje. State moves between
 * the form and the database through the private fields, which hold both typed codes and the row
 * IDs they resolve to. Two option flags decide which extra rows exist, and every method checks
 * them before touching txtKomt or txtVeza.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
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
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.blagajna.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarBOpis extends RegistarFrame
{

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * The aliases Sifra, Opis and Konto must match the names used in configureTable. Column 0 must
	 * stay the code because onItemSelect reads it from there.
	 */
	public static final String SQL_LIST = "select O.SIFRA as 'Sifra',"
			+ "O. NAZIV as 'Opis',KO.KONTO as 'Konto'" + " from "
			+ "opisb as O left outer join kont as KO on O.KONTID=KO.ID " + " order by "
			+ "SIFRA";

	public static final String SQL_REPORT = "select SIFRA, NAZIV"
			+ " from opisb order by SIFRA";




	//state variables:

	private int sifra = 0;
	/**
	 * komt is the client code shown on screen and komtid is its row ID in komt; konto/kontid and
	 * mjestoTroska/mjestoTroskaID are paired the same way.
	 */
	private int komt = 0, komtid = 0;
	private String naziv = "";
	private int veza = 0;
	private String mjestoTroska="";
	private int  mjestoTroskaID=0;

	//components:

	private JTextField txtSifra, txtNaziv, txtVeza;
	private String konto="";
	private int kontid=0;

	private JTextField txtSlobodnaSifra, txtKonto, txtKontoNatpis, txtKomt, txtKomtNatpis, txtMjestoTroska, txtMjestoTroskaNatpis;
	private DBTableModel mdlSpisak;

	/**
	 * Both flags come from Opcija. While false, txtVeza and txtKomt are never created, so every
	 * use of those fields is guarded by the matching flag.
	 */
	boolean vezablagajvidljiva = false;
	boolean opcija_dragstes = false;



	public RegistarBOpis(Application aApp)
	{
		super(aApp);
		setTitle("Registar opisa");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);

		pack();

		opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;
	}

	protected void initComponents()
	{
		// Both options are read again here so that the components built below agree with the flags
		// that layoutComponents and the data methods test later.
		opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;

		vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);

		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.setDocument(new NumberDocument(6));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(300);
		// When the code field gets focus, this listener shows the first unused SIFRA of opisb in
		// the read-only field beside it.
		txtSifra.addFocusListener(
				new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "opisb",
						"SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(370, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(30));
		// Leaving the name field loads the whole record for the entered code; onItemSelect fires
		// the same reaction directly.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtKonto = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT);
		txtKonto.setDocument(new StringDocument(8));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));

		txtKontoNatpis = SwingUtil.createReadOnlyTextField(300);
		// Fills the caption with NAZ from KONT for the typed KONTO. unosIspravanDo treats an empty
		// caption as an unknown account.
		txtKonto.addFocusListener(new NazivPoKljucuListener(
				txtKonto, txtKontoNatpis, "KONT", "KONTO",
				"NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto,application));

		txtMjestoTroska = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT);
		txtMjestoTroska.setDocument(new StringDocument(16));
		txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));

		txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(
				txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA",
				"NAZIV"));
		txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska,application));

		//Komt
		if (!opcija_dragstes) {
			// Without the client row, the cost centre is the last field in the tab order, so Tab
			// goes straight to the first button.
			txtMjestoTroska.setNextFocusableComponent(pnlButtons.getComponent(0));
		}
		if (opcija_dragstes) {
			txtKomt = SwingUtil.createSelectAllTextField(70, true);
			txtKomt.setDocument(new NumberDocument(8));
			txtKomt.addFocusListener(new ProveraUnosaListener(this));

			txtKomtNatpis = SwingUtil.createReadOnlyTextField(300);
			txtKomt.addFocusListener(new NazivPoKljucuListener(
					txtKomt, txtKomtNatpis, "KOMT",
					"SIFRA", "NAZIV"));
			txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

			txtKomt.setNextFocusableComponent(pnlButtons.getComponent(0));
		}

		txtVeza = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtVeza.addFocusListener(new ProveraUnosaListener(this));
		txtVeza.setDocument(new NumberDocument(3));

	}

	protected void layoutComponents(Container aContainer)
	{
		// A single-column grid: each flow-pane row is added below the previous one, and the
		// optional rows appear only when their flag is set.
		JPanel pan = createGridPane(0, 1);
		JPanel row;


		//Sifra
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ", 80));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		pan.add(row);

		//Naziv
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 80));
		row.add(txtNaziv);
		pan.add(row);


        //Konto
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Konto: ", 80));
        row.add(txtKonto);
        row.add(txtKontoNatpis);
        pan.add(row);


		//Mjesto troska
		row = createFlowPane();
		row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false) + " troška: ", 80));
		row.add(txtMjestoTroska);
		row.add(txtMjestoTroskaNatpis);
		pan.add(row);


		//Komt
		if (opcija_dragstes) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Komt: ", 80));
			row.add(txtKomt);
			row.add(txtKomtNatpis);
			pan.add(row);
		}



		//Veza
		if(vezablagajvidljiva){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Veza: ", 80));
			row.add(txtVeza);
			pan.add(row);
		}

		aContainer.add(pan);
	}

	public void onShow()
	{
		// The query runs only when the window is shown, so until then the model has no columns and
		// configureTable does nothing.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable()
	{
		if (mdlSpisak.getColumnCount() == 0)
			return;

		SwingUtil.setColumn(tblSpisak, "Sifra", 50, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Opis", 400, 600, 800);
		SwingUtil.setColumn(tblSpisak, "Konto", 120, 150, 200);
		super.configureTable();
	}

	/**
	 * Copies the text fields into state. An empty or non-numeric code becomes 0, which
	 * unosIspravanDo rejects. Client and link are read only when their rows exist, so otherwise
	 * they keep their last values.
	 */
	public void saEkrana()
	{
		//integer
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);

		//String
		naziv = txtNaziv.getText().trim();

		//String
		konto = txtKonto.getText().trim();

		//Komitent
		if (opcija_dragstes) {
			komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		}

		//Opcija blagajna veza
		if (vezablagajvidljiva) {
			veza = NumberUtil.strToIntDef(txtVeza.getText().trim(), 0);
		}

		//String
		mjestoTroska = txtMjestoTroska.getText().trim();
	}

	public void naEkran()
	{
		// When no record was found the typed code is left alone, so the user can go on entering a
		// new description under it.
		if (slogPronadjen)
		{
			txtSifra.setText(String.valueOf(sifra));
		}

		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtKonto.setText(slogPronadjen ? konto : "");
		txtMjestoTroska.setText(slogPronadjen ? mjestoTroska : "");


		//Opcija blagajna veza
		if (vezablagajvidljiva) {
			txtVeza.setText(slogPronadjen ? String.valueOf(veza) : "");
		}

		//Odreaguj
		NazivPoKljucuListener.odreagujZa(txtKonto);
		NazivPoKljucuListener.odreagujZa(txtMjestoTroska);

		//Komitent
		if (opcija_dragstes) {
			txtKomt.setText(slogPronadjen ? String.valueOf(komt) : "");
			NazivPoKljucuListener.odreagujZa(txtKomt);
		}

	}

	/**
	 * Checks fields in screen order and stops with true once it reaches the control being left, so
	 * only fields above it are checked. Example: leaving txtKonto with code 12 and name "Kasa"
	 * returns true before the account check runs. The account, cost centre and client are
	 * optional, and each is rejected only when a value was typed but its caption stayed empty.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		if (aControl == txtSifra)
			return true;

		saEkrana();
		//sifra
		if (sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru opisa.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}


		if (aControl == txtNaziv)
			return true;

		//Naziv
		if (naziv.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv opisa.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

        if (aControl == txtKonto)
            return true;

        //konto
        if (konto.length() > 0 && txtKontoNatpis.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru konta.", "Neispravan unos",
                    JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }


		//mjestotroska
		if (aControl == txtMjestoTroska)
			return true;

		if (mjestoTroska.length() > 0 && txtMjestoTroskaNatpis.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru "+Nazivi.mjesta(false)+" troška.",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtMjestoTroska, true);
			return false;
		}

		//Komt
		if (opcija_dragstes) {
			if (aControl == txtKomt)
				return true;

			//Komt - komitent
			if (komt != 0 && txtKomtNatpis.getText().trim().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
				SwingUtil.setFocusTo(txtKomt, true);
				return false;
			}
		}

		//vezablag
		if (aControl == txtVeza)
			return true;

		return true;
	}

	@Override
	public void deletePressed(Component aControl)
	{
		// Reloads the record first, so the confirmation shows the stored name and nothing happens
		// for a code that is not in the table.
		citanje();
		if (!slogPronadjen)
			return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Opisi \""
				+ naziv + "\"");
		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl)
	{
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		// The report query has no parameters, so the positional list stays empty and only the
		// named map is filled.
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarOpisa",
				getTitle());
		// If the print dialog is cancelled, no report is started.
		if (!sd.execute())
			return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("RegistarOpisa", SQL_REPORT,
				params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}

	/**
	 * Loads the opisb row for the current code, then turns the stored IDs back into displayed
	 * codes through separate lookups. Each condition is added just before the lookup it filters.
	 * If no row is found, every ID is 0, so the lookups are for ID 0.
	 */
	public boolean citanje()
	{
		saEkrana();
		dodajUslov("SIFRA", sifra);

		CursorTableModel rs = readTab("opisb");
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		kontid = slogPronadjen ? rs.getIntAtCol("KONTID") : 0;

		//Komitent
		if (opcija_dragstes) {
			//Komt
			komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
			// The client lookup runs even when no row was found; komt then becomes 0 only if no
			// komt row has ID 0.
			dodajUslov("ID", komtid);
			CursorTableModel rs_komt = findCol("komt", "SIFRA");
			komt = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("SIFRA") : 0;
		}

		//blagvez
		if (vezablagajvidljiva) {
			veza = slogPronadjen ? rs.getIntAtCol("VEZA") : 0;
		}

		//mjestotroska
		mjestoTroskaID = slogPronadjen ? rs.getIntAtCol("MJESTOTROSKAID") : 0;


		//konto
		dodajUslov("ID", kontid);
		rs = findCol("kont", "KONTO");
		konto=rs.isEmpty() ?"":rs.getStringAtCol("KONTO");

		//mjestotroska
		dodajUslov("ID", mjestoTroskaID);
		rs = findCol("mjesto_troska", "SIFRA");
		mjestoTroska=rs.isEmpty() ? "":rs.getStringAtCol("SIFRA");

		return slogPronadjen;
	}

	/**
	 * Turns the typed codes into IDs before writing. A code that is not found is stored as 0. When
	 * the kontpred or komtpred option is on, the account and client lookups are also limited to
	 * the current company.
	 */
	public boolean upis()
	{
		//konto
		if (Opcije.kontpred)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("KONTO", konto);
		CursorTableModel rs = findCol("kont", "ID");
		kontid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

		//mjesto troska
		dodajUslov("SIFRA", mjestoTroska);
		rs=findCol("mjesto_troska", "ID");
		mjestoTroskaID = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		SystemOut.println("mjestoooo "+mjestoTroskaID);


		//Komitent
		if (opcija_dragstes) {
			//Komt
			if (Opcije.komtpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", komt);
			CursorTableModel rs_komt = findCol("komt", "ID");
			komtid = rs_komt.isEmpty() ? 0 : rs_komt.getIntAtCol("ID");
		}


		// The record is identified by its code, and the following calls give the column values to
		// write.
		dodajUslov("SIFRA", sifra);

		dodajUpis("NAZIV", naziv);
		dodajUpis("KONTID", kontid);


		//Komitent
		if (opcija_dragstes) {
			dodajUpis("KOMTID", komtid);
		}
		//Opcija blagvez
		if (vezablagajvidljiva) {
			dodajUpis("VEZA", veza);
		}

		//Mjesto troska
		dodajUpis("MJESTOTROSKAID", mjestoTroskaID);


		// Returns true when insertTab reports success for opisb.
		return insertTab("opisb");
	}

	public boolean brisanje()
	{
		dodajUslov("SIFRA", sifra);
		// Deletes by the current code, which comes from the last saEkrana or citanje call.
		return deleteTab("opisb");
	}

	/**
	 * After a save or delete, the list is reloaded and, with slogPronadjen false, naEkran clears
	 * every field but the code. Focus then returns to the code for the next entry.
	 */
	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/**
	 * Copies the code from column 0 of the clicked row. In edit mode focus moves to the code
	 * field; otherwise the record is loaded at once through the name field's listener.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtSifra, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

}
