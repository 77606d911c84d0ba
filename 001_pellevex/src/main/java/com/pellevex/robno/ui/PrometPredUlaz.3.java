package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input-form frame for incoming goods: handlers for the PDV, scan-pad,
 * customs and control-number dialogs, and layout builders for the entry
 * and balance panels.
 */
public class PrometPredUlaz extends PrometFrame implements
	
	ActionListener {

	private int sifras = 0, prs = 0;

	private String vrprom = "";

	private int predracid = 0, dok = 0, rbr, sifran;

	private double kol;

	private Color bojaSkladista = pozadina;

	private double izpdv, ulpdv, ulpdvtros;

	String barkod = "";

	private String serija = "";

	private Date rok_trajanja;

	private JTextField txtSifras;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtJci;
	private JTextField txtOdnos;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtDpor;
	private JTextField txtValuta;
	private JTextField txtBrojDana;
	private JTextField txtRacun;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtKomtPdv;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtKompenzacija;
	private JTextField txtKuf;
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranUkMarza;
	private JTextField txtSifranKompak;
	private JTextField txtZalihe;
	private JTextField txtKol;
	private JTextField txtFaktcen;
	private JTextField txtIznFakt;
	private JTextField txtRabat;
	private JTextField txtIznRabat;
	private JTextField txtRazcen;
	private JTextField txtIznRazd;
	private JTextField txtMalcen;
	private JTextField txtIznmald;
	private JTextField txtOzn2;
	private JTextField txtTrosmal;
	private JTextField txtIznred;
	private JTextField txtTrosmal1;
	private JTextField txtIznred1;
	private JTextField txtOpis;
	private JTextField txtFaktcenr;
	private JTextField txtIznfaktr;
	private JTextField txtNabcen;
	private JTextField txtIznd;
	private JTextField txtPorezProcenat;
	private JTextField txtPorezIznos;
	private JTextField txtSaldoIznfakt;
	private JTextField txtSaldoIznrab;
	private JTextField txtSaldo;
	private JTextField txtSaldoIznred;
	private JTextField txtSaldoUlPDV;
	private JTextField txtSaldoIznrazd;
	private JTextField txtSaldoIznmald;
	private JTextField txtSerijskiBroj;
	private JTextField txtRokTrajanja;
	private JTextField txtSvojstvoKupca;

	private JLabel lblTrosak;
	private JLabel lblTrosakIznos;
	private JLabel lblTrosak1;
	private JLabel lblTrosakIznos1;
	private JLabel lblCijenaDrugogSkladista;
	private JLabel lblSvojstvo;
	private JLabel lblSvojstvoPrazno;

	private JButton btnDeleteDok;

	boolean opcija_putnik = false;

	// pozivi

	
	protected void pozoviPdv() {
	

		// This runs before any value below is read, so the dialog gets the current state of the
		// fields.
		saEkrana();
		Ulaz_izmena_PDVa frame = new Ulaz_izmena_PDVa(

		application,

		sifras, txtSifrasNatpis.getText().trim(),

		txtSifrasVrsta.getText().trim(),

		vrprom, txtVrpromNatpis.getText().trim(),

		prs, "", "", dok, rbr, sifran, txtSifranNatpis.getText().trim(),

		serija, rok_trajanja,

		ulpdv, ulpdvtros, izpdv,

		predracid);

		application.showFrame(frame);

	}

		
	/**
	 * Poziva scanpal: izbor serije iz neproknjizenih scanpal zapisa.
	 */
	protected void pozoviScanPal() {

		// With the scanpal option off, the form is left unchanged.
		if (!Opcije.scanpal)return;

		// Only unposted rows (KNJIZENO = 'N') are listed. The LEFT JOIN keeps scan rows that have
		// no article.
		String sql_scanpal = "SELECT N.SIFRA,N.NAZIV,N.BAR_KOD,SP.KOL,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO "
				+ " FROM scanpal AS SP "
				+ " LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID "
				+ " WHERE SP.KNJIZENO = 'N' "+ " ORDER BY SP.SERIJA  " ;

		CursorTableModel t = DataCollector.vratiKursorZa(sql_scanpal, null);
		boolean result = !t.isEmpty();

		// With no unposted rows no dialog is shown. A cancelled dialog leaves the selection null
		// and the form unchanged.
		if (result) {

		String selection = null;

			BrowseDialog bd = new BrowseDialog(txtSerijskiBroj,
												"scanpal AS SP", 
												"SP.SERIJA",

												new String[] {"SP.KOD BAR_KOD","N.SIFRA", "N.NAZIV",
												"SP.ROK_TRAJANJA","SP.KOL"},
												new Object[] {"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' "},
												null,null,
												application,null,null,true,false);

				if (bd.execute()) {
					
				selection = bd.vratiIzbor();

				}

			if (selection != null) {

				for (int i = 0; i < t.getRowCount(); i++) {

					 // Matching is case-insensitive on SERIJA, and the first match in SERIJA order
					 // wins. Later unposted rows with the same series are never read.
					 if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)){

							serija = t.getStringAtCol(i,"SERIJA");
							txtSerijskiBroj.setText(serija);
							rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
							txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
							// An article code of 0 (a scanpal row with no nomen match) keeps the
							// current sifran. txtBar then shows that numeric code, not the bar
							// code.
							sifran = result &&  t.getIntAtCol("SIFRA")!=0 ? t.getIntAtCol("SIFRA") : sifran;
							txtBar.setText(""+sifran);
							barkod = result ? t.getStringAtCol("BAR_KOD") : "";

							kol = t.getDoubleAtCol(i,"KOL");
							txtKol.setText(""+kol);
							SystemOut.println("txtBar   "+txtBar.getText());

							return;
					 }
				}
			}
		}
	}
		
	/**
	*
	* Izbor artikla iz neproknjizenih scanpal zapisa
	*
	*/
	protected void pozoviArtikal() {

		if (!Opcije.scanpal)
		return;

		saEkrana();

		// NOMENID<>0 leaves out scans without an article, so every listed row carries an article
		// code to match on.
		String sql_scanpal = "SELECT N.SIFRA,N.NAZIV,SP.KOL,N.BAR_KOD,SP.SERIJA,SP.ROK_TRAJANJA,SP.KNJIZENO "
				+ " FROM scanpal AS SP"
				+ " LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID "
				+ " WHERE SP.KNJIZENO = 'N' and SP.NOMENID<>0 " + " ORDER BY SP.SERIJA  " ;

		CursorTableModel t = DataCollector.vratiKursorZa(sql_scanpal, null);

		boolean result = !t.isEmpty();

		if (result) {

			String selection = null;

			BrowseDialog bd = new BrowseDialog( txtSerijskiBroj,
											 "scanpal AS SP", 
											 "N.SIFRA",
											 
											 new String[] {"CONCAT(''+SP.ID,'-',N.NAZIV) AS NAZIV", "SP.KOD BAR_KOD", "SP.SERIJA","SP.ROK_TRAJANJA",
											 "SP.KOL"},
											 new Object[] {"LEFT OUTER JOIN nomen AS N ON SP.NOMENID=N.ID  where SP.KNJIZENO = 'N' and SP.NOMENID<>0 "},
											 null,null,
											 application,null,null,true,false);

			if (bd.execute()) {

				selection = bd.vratiIzbor();
			}
			

			if (selection != null) {
				// This is cleared as soon as a selection is returned, even if no row below matches
				// it.
				potvrda.odreaguj  =false;
				SystemOut.println("potvrda.odreaguj  21212121 "+potvrda.odreaguj);
				
				for (int i = 0; i < t.getRowCount(); i++) {

					// The selection is an article code, so when several unposted scanpal rows
					// share an article, the one with the lowest series fills the form.
					if (t.getStringAtCol(i, "SIFRA").equalsIgnoreCase(selection)) {

						serija = t.getStringAtCol(i, "SERIJA");
						txtSerijskiBroj.setText(serija);
						rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
						txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
						sifran = result && t.getIntAtCol("SIFRA") != 0 ? t
								.getIntAtCol("SIFRA") : sifran;

						txtBar.setText("" + sifran);
						barkod = result ? t.getStringAtCol("BAR_KOD") : "";

						kol = t.getDoubleAtCol(i, "KOL");
						txtKol.setText("" + kol);
						SystemOut.println("txtBar   " + txtBar.getText());
						return;
					}
					
				}
			}

		}

	}

	
	
	/**
	*
	* Poziva formu za unos carina (F7) ili velepdolara (F12)
	*
	*/
	protected void pozoviCarine(int aKeyCode) {

		// The option check comes before saEkrana, so with the option off nothing is touched.
		if (!Opcija.ukljuceno(Opcija.CARINA_DEVIZE)) return;

		saEkrana();

		// saEkrana has already run by here, so it runs even when no pre-invoice is open. Without
		// one, neither form opens.
		if (predracid == 0) return;
		// Only F7 (customs) and F12 open a form, and both get the same arguments. Any other key
		// code does nothing.
		if (aKeyCode == KeyEvent.VK_F7){

			UlazUnosCarina frame = new UlazUnosCarina(

			application,

			sifras, txtSifrasNatpis.getText().trim(),

			txtSifrasVrsta.getText().trim(),

			vrprom, txtVrpromNatpis.getText().trim(),

			prs, "", "", dok,

			predracid);
		application.showFrame(frame);
		}
		if (aKeyCode == KeyEvent.VK_F12){

			UlazUnosVelepDolari frame = new UlazUnosVelepDolari(

			application,

			sifras, txtSifrasNatpis.getText().trim(),

			txtSifrasVrsta.getText().trim(),

			vrprom, txtVrpromNatpis.getText().trim(),

			prs, "", "", dok,

			predracid);
		application.showFrame(frame);

		}

	}

	/**
	 * Unlike the customs form, this opens with no option check and passes the current article,
	 * series and expiry date.
	 */
	protected void pozoviKontrolniBroj() {
		
		saEkrana();
		Ulaz_Unos_KontrolnogBroja fr = new Ulaz_Unos_KontrolnogBroja(
		application, 
		sifras, txtSifrasNatpis.getText().trim(), 
		txtSifrasVrsta.getText().trim(), 
		vrprom, txtVrpromNatpis.getText().trim(), 
		prs, "", "", 
		dok,rbr,sifran,txtSifranNatpis.getText().trim(),
		serija,rok_trajanja);
		
		application.showFrame(fr);

	}

	/**
	 * The same colour goes to the entry, middle and balance panels. Until bojaSkladista is
	 * changed, it equals the inherited pozadina.
	 */
	public void podesiPozadinu() {

		pnlUnos.setBackground(bojaSkladista);
		panelU.setBackground(bojaSkladista);
		pnlSaldo.setBackground(bojaSkladista);
	}
	
	//------------------------------------Gui Components------------------------------------
	
	protected void layoutComponentsUnos(Container aContainer) {
		// A grid of zero rows and one column gives each flow row its own line, in the order the
		// rows are added.
		JPanel content = createGridPane(0, 1, true);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 64));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		row.add(SwingUtil.createJLabel("Vr.prom:",62));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Dokument:",64));
		row.add(txtDok);
		row.add(SwingUtil.createJLabel("Datum K:",62));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Datum R.:",62));
		row.add(txtDpor);

		row.add(SwingUtil.createJLabel("Valuta:", 45));
		row.add(txtBrojDana);
		row.add(txtValuta);

		// The width grows from 85 to 91 only for version S with the putnik option on. The "Nab."
		// label below uses the same rule.
		row.add(SwingUtil.createJLabel("F-R " + Nazivi.cijena(false),(Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 91 : 85));
		row.add(txtFaktcenr);
		row.add(SwingUtil.createJLabel("Iznos:", 50));
		row.add(txtIznfaktr);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Račun:", 64));
		row.add(txtRacun);
		row.add(SwingUtil.createJLabel("JCI:",100));
		row.add(txtJci);
		row.add(SwingUtil.createJLabel("Kurs:", 62));
		row.add(txtOdnos);
		row.add(SwingUtil.createJLabel("Opis:", 45));
		row.add(txtOpis);
		row.add(SwingUtil.createJLabel("Nab. " + Nazivi.cijena(false),(Opcije.verzija.equalsIgnoreCase("S") && 	opcija_putnik) ? 91 : 85));
		row.add(txtNabcen);
		row.add(SwingUtil.createJLabel("Iznos:", 50));
		row.add(txtIznd);

		content.add(row);

		row = createFlowPane();

		row.add(SwingUtil.createJLabel("Komitent:",64));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(txtKomtPdv);

		if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
			// The label is "POPDV:" for version S and "P DOD:" for B. Its width is 63 for S with
			// putnik, 96 for S without it, and 116 for B.
			row.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:"),(Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 63: (Opcije.verzija.equalsIgnoreCase("S") ? 96 : 116)));
			row.add(txtPdv_dod);
		}

		// The property field is added hidden and unfocusable, and a visible blank 158-wide label
		// holds its space. lblSvojstvo and lblSvojstvoPrazno are only created here, so in other
		// setups they stay null.
		if (Dodatak.milojevic()) {
			
			lblSvojstvo = SwingUtil.createJLabel("Svojstvo (P/D/K):",132);
			lblSvojstvoPrazno = SwingUtil.createJLabel(" ",158);

			txtSvojstvoKupca.setFocusable(false);
			txtSvojstvoKupca.setVisible(false);
			lblSvojstvo.setVisible(false);
			lblSvojstvoPrazno.setVisible(true);
			
			row.add(lblSvojstvoPrazno);
			row.add(lblSvojstvo);
			row.add(txtSvojstvoKupca);
		}

		if (Dodatak.vodovod_bijeljina()) {
			row.add(SwingUtil.createJLabel("KUF:", 46));
			row.add(txtKuf);
		}

		if (Opcija.ukljuceno(Opcija.ICM)) {
			row.add(SwingUtil.createJLabel("Kompenzacija:",131));
			row.add(txtKompenzacija);
		}

		if (opcija_putnik) {

			row.add(SwingUtil.createJLabel("Putnik:", (Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 55: 61));

			row.add(txtPutnik);
			row.add(txtPutnikNatpis);

		}

		// The width is 60 for S with putnik, 105 for S without it, and 85 for every other version.
		row.add(SwingUtil.createJLabel("Porez(%):", (Opcije.verzija.equalsIgnoreCase("S") && opcija_putnik) ? 60
				: (Opcije.verzija.equalsIgnoreCase("S") ? 105 : 85)));
		row.add(txtPorezProcenat);

		row.add(SwingUtil.createJLabel("Iznos:",(Opcije.verzija.equalsIgnoreCase("S") ? 50 : 51)));
		row.add(txtPorezIznos);

		content.add(row);

		row = createFlowPane();

		// These labels are built anew on each layout call.
		lblTrosak = SwingUtil.createJLabel("Trošak od PDV obveznika(%):",240);
		lblTrosakIznos = SwingUtil.createJLabel("Iznos:",58);
		lblTrosak1 = SwingUtil.createJLabel("Trošak1(%):",73);
		lblTrosakIznos1 = SwingUtil.createJLabel("Iznos:",70);
		
		lblCijenaDrugogSkladista = SwingUtil.createJLabel("Prodajna cijena skladišta 5: ",788);

		row.add(SwingUtil.createJLabel(" ",10));

		row.add(lblTrosak);
		row.add(txtTrosmal);
		row.add(lblTrosakIznos);
		row.add(txtIznred);

		row.add(lblTrosak1);
		row.add(txtTrosmal1);
		row.add(lblTrosakIznos1);
		row.add(txtIznred1);

		content.add(row);

		// The cost row is added with all its labels and fields hidden, so it takes its place in
		// the grid but shows nothing.
		lblTrosak.setVisible(false);
		lblTrosakIznos.setVisible(false);
		lblTrosak1.setVisible(false);
		lblTrosakIznos1.setVisible(false);
		txtTrosmal.setVisible(false);
		txtIznred.setVisible(false);
		txtTrosmal1.setVisible(false);
		txtIznred1.setVisible(false);

	

		// Only version S gets an extra row for the PDV addition caption.
		if (Opcije.verzija.equalsIgnoreCase("S")){
		row = createFlowPane();		
		row.add(txtPdv_dodNatpis);

		content.add(row);
		}

		// Each label here is built from its field, and the field is then added again to the next
		// row. Swing moves a component to its last parent, so the fields end up in the next row
		// and this row holds only headers. The optional columns must follow the same conditions in
		// both rows, or the headers shift against the fields.
		row = createFlowPane();

		row.add(SwingUtil.createJLabel("RBR ",txtRbr));
		row.add(SwingUtil.createJLabel("Artikal",txtBar,2));

		// The serial-number column appears with series tracking or the BUTIK option. The expiry
		// column appears only with series tracking.
		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(SwingUtil.createJLabel("Ser.br.",txtSerijskiBroj));

		if (Opcije.serija)
			row.add(SwingUtil.createJLabel("Rok.",txtRokTrajanja));

		row.add(SwingUtil.createJLabel("Količina",txtKol));
		row.add(SwingUtil.createJLabel("F."+Nazivi.cijena(false),txtFaktcen));
		row.add(SwingUtil.createJLabel("F. iznos",txtIznFakt));

		row.add(SwingUtil.createJLabel("Rabat %",txtRabat));
		row.add(SwingUtil.createJLabel("R. Iznos",txtIznRabat));

		row.add(SwingUtil.createJLabel("(T)",txtOzn2));

		row.add(SwingUtil.createJLabel("Marža %",txtRazcen));
		row.add(SwingUtil.createJLabel("M. Iznos",txtIznRazd));
		row.add(SwingUtil.createJLabel("Prod. " + Nazivi.cijena(false),txtMalcen));
		row.add(SwingUtil.createJLabel("Prodajni iznos",txtIznmald));

		content.add(row);

		// This row must keep the field order and the serija/BUTIK conditions of the header row
		// above.
		row = createFlowPane();

		row.add(txtRbr);
		row.add(txtBar);

		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(txtSerijskiBroj);

		if (Opcije.serija)
			row.add(txtRokTrajanja);

		row.add(txtKol);
		row.add(txtFaktcen);
		row.add(txtIznFakt);

		row.add(txtRabat);
		row.add(txtIznRabat);

		row.add(txtOzn2);

		row.add(txtRazcen);
		row.add(txtIznRazd);

		row.add(txtMalcen);
		row.add(txtIznmald);

		content.add(row);

		row = createFlowPane();

		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtSifranJedMj);
		row.add(txtSifranKompak);
		row.add(txtSifranUkMarza);

		row.add(SwingUtil.createJLabel("Zalihe:", 50));
		row.add(txtZalihe);

		content.add(row);
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createGridPane(0, 1, true);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Fakt. Iznos:", 65));
		row.add(txtSaldoIznfakt);
		row.add(SwingUtil.createJLabel("Rabat:", 39));
		row.add(txtSaldoIznrab);
		row.add(SwingUtil.createJLabel("F-R:", 25));
		row.add(txtSaldo);
		row.add(SwingUtil.createJLabel("Z. Trošak:", 58));
		row.add(txtSaldoIznred);
		row.add(SwingUtil.createJLabel("Ul PDV:", 42));
		row.add(txtSaldoUlPDV);
		row.add(SwingUtil.createJLabel("Marža:", 39));
		row.add(txtSaldoIznrazd);
		row.add(SwingUtil.createJLabel("Saldo:", 36));
		row.add(txtSaldoIznmald);

		content.add(row);

		row = createFlowPane();
		// The button text is "izmena" for version S and "izmjena" for other versions.
		row.add(createButton(new IzvStampaPodatakaAction(this,"Rbr "+(Opcije.verzija.equalsIgnoreCase("S")?"izmena":"izmjena"),"",ImageCache.getIcon("osnova/dokumenti16.gif"))));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Zavisni troškovi","",ImageCache.getIcon("osnova/troskovi16.gif"))));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Rabat upis","",ImageCache.getIcon("osnova/revalor16.gif"))));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Knjiženje","",ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
		
		
		row.add(btnDeleteDok);
		
		
		content.add(row);
		aContainer.add(content);

	}

		

}
